/*
 * Shows the device's videos in a list with thumbnails and lets the user select and delete them.
 * Loading runs in two stages: loadData starts a cursor loader whose result only triggers a
 * VideoLoader scan, and the scan's onLoaded callback refills items in place, resets the selection
 * and replaces the progress layout with the list. The view tree is built once in onCreate and
 * returned by every onCreateView. The thumbnail loader is paused through setPaused while hidden
 * and through pause in onPause, and resumed by startLoading and onResume.
 */
package com.lorbeto.ui.fragment.res;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.ui.fragment.res.adapter.VideoViewHolder;
import com.lorbeto.ui.fragment.res.control.LoadListener;
import com.lorbeto.ui.fragment.res.control.VideoLoader;
import com.lorbeto.ui.fragment.res.model.SizedSource;
import com.lorbeto.views.MyListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * items is the list handed to the adapter; onLoaded refills it in place, so the adapter keeps the
 * same list object.
 */
public class MediaVideoFragment extends BaseMediaFragment implements LoaderManager.LoaderCallbacks<Cursor>, LoadListener {
    private MediaVideoAdapter adapter;
    ThumbnailLoader thumbnailLoader;
    /**
     * Measured once in onCreate from DisplayUtils.
     */
    int screenWidth;
    LinearLayout listLayout;
    LinearLayout progressLayout;
    private MyListView listView;
    private TextView emptyText;
    private View footerView;
    private View rootView;
    private TextView footerText;
    VideoLoader scanner;
    List<SizedSource> items;
    AdapterView.OnItemClickListener itemClickListener;

    public MediaVideoFragment() {
        this.items = new ArrayList();
        this.itemClickListener = new VideoItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated against the activity's container for layout parameters only, left unattached so
        // onCreateView can return the same tree each time.
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.media_video_layout, (ViewGroup) getActivity().findViewById(R.id.container), false);
        this.screenWidth = DisplayUtils.getScreenWidth(getActivity());
        this.listLayout = (LinearLayout) this.rootView.findViewById(R.id.video_list_layout);
        this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.video_progress_layout);
        setLoading(true);
        this.footerView = getActivity().getLayoutInflater().inflate(R.layout.item_list_footer_check, null);
        this.footerText = (TextView) this.footerView.findViewById(R.id.item_footer_description);
        this.listView = (MyListView) this.rootView.findViewById(R.id.video_media_listview);
        this.emptyText = (TextView) this.rootView.findViewById(R.id.empty_view);
        // Created only once per fragment instance; thumbnails are 64dp wide and 48dp high,
        // converted to pixels.
        if (this.thumbnailLoader == null) {
            this.thumbnailLoader = new ThumbnailLoader(getActivity(), R.drawable.img_thumb_video_default, 3);
            this.thumbnailLoader.setEnabled(true);
            this.thumbnailLoader.setSize(DisplayUtils.dpToPx(getActivity(), 64.0f), DisplayUtils.dpToPx(getActivity(), 48.0f));
        }
        setupListeners();
        setupAdapter();
        // userVisible comes from the base class: a visible fragment loads now, a hidden one only
        // pauses thumbnails.
        if (this.userVisible) {
            startLoading();
        } else {
            onHidden();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached rootView still attached to its old container cannot be returned, so it is
        // removed from that parent first.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    private void setupAdapter() {
        // Guarded so repeat calls do not add a second footer or replace the adapter. The adapter
        // also serves as scroll listener and as recycler listener, so it hears when rows move to
        // the scrap heap.
        if (this.adapter == null) {
            this.adapter = new MediaVideoAdapter(this, getActivity(), this.items, this.listView);
            this.listView.addFooterView(this.footerView);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnScrollListener(this.adapter);
            this.listView.setRecyclerListener(this.adapter);
        }
        // The empty-state check runs on every call: no rows swaps the list for the empty text.
        this.emptyText.setText(R.string.empty_video);
        if (this.listView.getCount() == 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            this.listLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.listLayout.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
    }

    void updateSelectedCount(int newCount) {
        // Unlike the audio list there are no header check boxes, so only the count event is
        // posted.
        EventBus.getDefault().post(new SelectedCountEvent(newCount));
    }

    /**
     * Example: 59999 ms is 59 s, giving "00:59". With includeHour false, 3600000 ms prints "00:00"
     * because the hour is dropped and minutes wrap at 60.
     */
    String formatDuration(long duration, boolean includeHour) {
        DecimalFormat df = new DecimalFormat("00");
        int second = (int) ((duration / 1000) % 60);
        int minute = (int) (((duration / 1000) / 60) % 60);
        int hour = (int) (((duration / 1000) / 60) / 60);
        if (includeHour) {
            return df.format(hour) + ":" + df.format(minute) + ":" + df.format(second);
        }
        return df.format(minute) + ":" + df.format(second);
    }

    // The cursor itself is unused; a finished load triggers a full scan.
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        startScan();
    }

    private void startScan() {
        // The VideoLoader is made lazily on the first cursor result and reused; later calls only
        // rerun load, whose results arrive in onLoaded.
        if (this.scanner == null) {
            this.scanner = new VideoLoader(getActivity());
            this.scanner.setListener(this);
        }
        this.scanner.load();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection _id=1 matches at most one row; only completion matters. API 11 and up
        // query the Files table, older versions the Video media table.
        if (Build.VERSION.SDK_INT >= 11) {
            return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), null, "_id=1", null, null);
        }
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id=1", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onCursorLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void loadData() {
        if (getActivity() != null) {
            // Loader id 4 must match the id destroyed in onDestroy; initLoader reuses an existing
            // loader with that id.
            getActivity().getSupportLoaderManager().initLoader(4, null, this);
        }
    }

    @Override
    public void onLoaded(List<SizedSource> data) {
        // Results arriving after the activity is gone or finishing are ignored. items is cleared
        // even for null data, leaving an empty list, and the event is posted only when data
        // exists.
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.items.clear();
            if (data != null) {
                EventBus.getDefault().post(new PCBaseEvent("RefreshCache", Integer.valueOf(-1073217533)));
                this.items.addAll(data);
            }
            // The adapter holds the same list, so it is notified before the count text reads its
            // size.
            this.adapter.notifyDataSetChanged();
            this.adapter.setSelectedCount(0);
            updateSelectedCount(0);
            updateCountText();
            setLoading(false);
        }
    }

    @Override
    public void refreshData() {
        // Clears the selected flag on every item and unchecks every held row, then zeroes the
        // count.
        for (SizedSource sizedSource : this.adapter.items) {
            sizedSource.selected = false;
        }
        for (VideoViewHolder holder : this.adapter.holders) {
            holder.checkBox.setChecked(false);
        }
        this.adapter.setSelectedCount(0);
        updateSelectedCount(0);
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.header_video);
    }

    @Override
    public void reloadItems() {
        // Checked items and images are collected before the count is reset, then handed to the
        // base class.
        List<SizedSource> selectedItems = this.adapter.takeCheckedItems();
        List<ImageView> selectedImageItems = this.adapter.takeCheckedImages();
        notifyItemsAndImages(selectedItems, selectedImageItems);
        this.adapter.setSelectedCount(0);
        updateSelectedCount(0);
    }

    private void updateCountText() {
        Logger.log("video", "VIDEO-----onContentChanged----");
        // Reads the adapter count; with 5 videos the footer text gets 5 and the video header name.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setText(R.string.empty_video);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.footerText.setVisibility(View.VISIBLE);
        this.footerText.setText(String.format(getActivity().getString(R.string.item_footer_description), new Object[]{Integer.valueOf(this.adapter.getCount()), getResources().getString(R.string.header_video)}));
    }

    @Override
    public void reloadMedia() {
        // Does nothing until a first cursor result has created the scanner.
        if (this.scanner != null) {
            this.scanner.load();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the selected count, not the list size; 0 before the adapter exists.
        if (this.adapter != null) {
            return this.adapter.getSelectedCount();
        }
        return 0;
    }

    public void deleteItem(SizedSource fs) {
        // Deletes the media store row by mediaId from the table the loader uses on this API level,
        // then the file at the item's path.
        if (Build.VERSION.SDK_INT >= 11) {
            getActivity().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_id=" + fs.mediaId, null);
        } else {
            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + fs.mediaId, null);
        }
        FileUtils3.delete(new File(fs.path), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the thumbnail loader and destroys loader 4, the one loadData started.
        this.thumbnailLoader.release();
        getActivity().getSupportLoaderManager().destroyLoader(4);
        Logger.log("video", "onDestroy");
    }

    @Override
    public void onHidden() {
        // Null-checked so it can run when no thumbnail loader exists.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.setPaused(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("MediaVideoFragment");
        // Unlike onHidden, this also runs when the fragment is visible but its activity pauses.
        this.thumbnailLoader.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("MediaVideoFragment");
        // Pairs with the pause in onPause.
        this.thumbnailLoader.resume();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Clears the pause flag that onHidden set.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.setPaused(false);
        }
    }
}
