/*
 * Shows the device's audio items in a sticky-header list and lets the user select and delete them.
 * Loading runs in two stages: loadData starts a support-library cursor loader whose result only
 * triggers an AudioLoader scan, and the scan's onAudioLoaded callback refills items, resets the
 * selection and swaps the progress layout for the list. Selection state lives in the adapter and
 * its view holders; onAudioLoaded and refreshData set the count to zero and post it on the
 * EventBus through updateSelectedCount. The thumbnail loader is paused while the fragment is
 * hidden and resumed by startLoading.
 */
package com.lorbeto.ui.fragment.res;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader2;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.ui.fragment.res.adapter.AudioViewHolder;
import com.lorbeto.ui.fragment.res.control.AudioCallback;
import com.lorbeto.ui.fragment.res.control.AudioLoader;
import com.lorbeto.ui.fragment.res.model.FileSource;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists audio items under sticky section headers. The view tree is built once in onCreate and
 * handed back on every onCreateView. items is the list given to the adapter; onAudioLoaded refills
 * it in place rather than replacing it, so the adapter keeps the same list object.
 */
public class MediaAudioFragment extends BaseMediaFragment implements LoaderManager.LoaderCallbacks<Cursor>, AudioCallback {
    /**
     * Created once in setupAdapter and reused. It wraps items and is also the list's scroll
     * listener.
     */
    MediaAudioAdapter adapter;
    /**
     * Section start indexes and their letters, copied from the scanner on each onAudioLoaded; both
     * stay null until the first scan finishes.
     */
    int[] positions;
    Character[] sectionLetters;
    ThumbnailLoader2 thumbnailLoader;
    AudioLoader scanner;
    private StickyListHeadersListView listView;
    private TextView emptyText;
    private ProgressWheel progressWheel;
    private View footerView;
    private TextView footerText;
    private View rootView;
    private List<ImageView> imageViews = new ArrayList<>();
    AdapterView.OnItemClickListener itemClickListener;
    List<FileSource> items;
    /**
     * Header holders whose check boxes updateSelectedCount shows or hides. It is iterated without
     * a null check, so it must be set before the first count update, which onAudioLoaded triggers.
     */
    List<HeaderHolder> checkHolders;
    SparseBooleanArray checkedStates;
    LinearLayout listLayout;
    LinearLayout progressLayout;

    /**
     * items is created here, before onCreate, so the adapter built in setupAdapter receives the
     * same list that later scans refill.
     */
    public MediaAudioFragment() {
        this.items = new ArrayList();
        this.itemClickListener = new MediaAudioItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is passed only for layout parameters and attach is false, so the tree
        // stays free for onCreateView to hand to whichever container asks.
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.media_audio_layout, (ViewGroup) getActivity().findViewById(R.id.container), false);
        this.listLayout = (LinearLayout) this.rootView.findViewById(R.id.base_list_layout);
        this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.base_progress_layout);
        this.progressWheel = (ProgressWheel) this.rootView.findViewById(R.id.progress_wheel2);
        // The progress layout stays up until onAudioLoaded calls setLoading(false).
        setLoading(true);
        // Inflated with no parent; setupAdapter adds it to the list as a footer.
        this.footerView = getActivity().getLayoutInflater().inflate(R.layout.item_list_footer_check, null);
        this.footerText = (TextView) this.footerView.findViewById(R.id.item_footer_description);
        this.listView = (StickyListHeadersListView) this.rootView.findViewById(R.id.onli_media_listview);
        this.listView.setDivider(null);
        this.emptyText = (TextView) this.rootView.findViewById(R.id.empty_view);
        // Created only once per fragment instance, with square thumbnails 40dp on a side converted
        // to pixels.
        if (this.thumbnailLoader == null) {
            this.thumbnailLoader = new ThumbnailLoader2(getActivity(), R.drawable.no_thumbnail, 13);
            int size = DisplayUtils.dpToPx(getActivity(), 40.0f);
            this.thumbnailLoader.setThumbnailSize(size, size);
        }
        // Both steps need listView, found above, and must come before loading starts, because
        // onAudioLoaded notifies the adapter.
        setupListeners();
        setupAdapter();
        // userVisible comes from the base class. A visible fragment starts loading now; a hidden
        // one only pauses thumbnail work.
        if (this.userVisible) {
            startLoading();
        } else {
            onHidden();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView may still sit in the old container, and a view with a parent cannot
        // be returned again. Only rootView is removed from that parent.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    private void setupAdapter() {
        // Guarded so a repeat call neither adds the footer a second time nor replaces the adapter;
        // the empty-state check still runs on every call.
        if (this.adapter == null) {
            this.adapter = new MediaAudioAdapter(this, getActivity(), this.items, this.listView);
            this.listView.addFooterView(this.footerView);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnScrollListener(this.adapter);
        }
        updateEmptyState();
    }

    private void setupListeners() {
        this.listView.setOnItemClickListener(this.itemClickListener);
    }

    private void updateEmptyState() {
        this.emptyText.setText(R.string.empty_audio);
        // With no rows the list is replaced by the empty text; otherwise the empty text is hidden
        // and the list shown.
        if (this.listView.getCount() == 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    private void setLoading(boolean loading) {
        // The list and progress layouts are shown one at a time, never both.
        if (loading) {
            this.listLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.listLayout.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
    }

    // Header check boxes are only shown while something is selected.
    void updateSelectedCount(int newCount) {
        // Zero or a negative count hides every header check box and resets its background; any
        // positive count shows them all. The count event is posted in both cases.
        if (newCount <= 0) {
            for (HeaderHolder holder : this.checkHolders) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.bg_item_check_btn_selected);
            }
        } else {
            for (HeaderHolder holder2 : this.checkHolders) {
                holder2.checkBox.setVisibility(View.VISIBLE);
            }
        }
        EventBus.getDefault().post(new SelectedCountEvent(newCount));
    }

    /**
     * Adds one for each item whose dateAdded equals id and one more for each item whose artist
     * starts with the character whose code is id, so an item matching both counts twice. Every
     * artist must be non-empty, since subSequence(0, 1) throws on an empty string.
     */
    int countMatching(long id) {
        int count = 0;
        for (FileSource fs : this.items) {
            if (fs.dateAdded == id) {
                count++;
            }
            if (fs.artist.subSequence(0, 1).charAt(0) == id) {
                count++;
            }
        }
        return count;
    }

    // The cursor itself is unused; a finished load triggers a full scan.
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        startScan();
    }

    private void startScan() {
        // The AudioLoader is made lazily on the first cursor result and reused. Later calls only
        // restart its scan, whose results arrive through onAudioLoaded.
        if (this.scanner == null) {
            this.scanner = new AudioLoader(getActivity());
            this.scanner.setCallback(this);
        }
        this.scanner.startLoading();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection _id=1 matches at most one row; only the load's completion is used. API 11
        // and up query the Files table, older versions the Audio media table.
        if (Build.VERSION.SDK_INT >= 11) {
            return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), null, "_id=1", null, null);
        }
        return new CursorLoader(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_id=1", null, null);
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
            // Loader id 3 must match the id destroyed in onDestroy. initLoader reuses an existing
            // loader with this id rather than creating another.
            getActivity().getSupportLoaderManager().initLoader(3, null, this);
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, giving second 5, minute 62 % 60 = 2 and hour 1, so "01:02:05"
     * with hours and "02:05" without. Hours are not wrapped, and "00" only pads to two digits, so
     * 100 hours prints as "100".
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

    @Override
    public void onAudioLoaded(List<FileSource> data) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (this.scanner != null) {
                this.positions = this.scanner.sectionStarts;
                this.sectionLetters = this.scanner.sectionLetters;
            }
            // Cleared even when data is null, so a null result leaves an empty list instead of old
            // rows.
            this.items.clear();
            if (data != null) {
                // Posted only when there is new data.
                EventBus.getDefault().post(new PCBaseEvent("RefreshCache", Integer.valueOf(-1073217535)));
                this.items.addAll(data);
            }
            // The adapter holds this same list, so it must be told the list changed before counts
            // or visibility are read from it.
            this.adapter.notifyDataSetChanged();
            this.adapter.setSelectedCount(0);
            updateSelectedCount(0);
            updateCountText();
            setLoading(false);
        }
    }

    @Override
    public void refreshData() {
        // Clears the selected flag on every adapter item and unchecks every holder's check box, so
        // neither the data nor the visible rows keep a selection.
        for (int i = 0; i < this.adapter.items.size(); i++) {
            this.adapter.items.get(i).selected = false;
        }
        for (AudioViewHolder holder : this.adapter.holders) {
            holder.checkBox.setChecked(false);
        }
        this.adapter.setSelectedCount(0);
        updateSelectedCount(0);
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.header_audio);
    }

    @Override
    public void reloadItems() {
        // Checked items and images are taken from the adapter and passed to the base class before
        // the adapter's selection is cleared.
        notifyItemsAndImages(this.adapter.takeCheckedItems(), this.adapter.takeCheckedImages());
        this.adapter.clearSelection();
    }

    private void updateCountText() {
        Logger.log("audio", "AUDIO-----onContentChanged----");
        // Uses the adapter count, not the list view's. With 12 items the footer gets 12 and the
        // audio header name in the item_footer_description pattern.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setText(R.string.empty_audio);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.footerText.setVisibility(View.VISIBLE);
        this.footerText.setText(String.format(getActivity().getString(R.string.item_footer_description), new Object[]{Integer.valueOf(this.adapter.getCount()), getResources().getString(R.string.header_audio)}));
    }

    @Override
    public void reloadMedia() {
        // Does nothing until a first cursor result has created the scanner.
        if (this.scanner != null) {
            this.scanner.startLoading();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the number of selected items, not the list size; 0 before the adapter exists.
        if (this.adapter != null) {
            return this.adapter.getSelectedCount();
        }
        return 0;
    }

    public void deleteItem(FileSource fs) {
        // Removes the media store row by its mediaId from the same table the loader queries on
        // this API level, then deletes the file at the item's path.
        if (Build.VERSION.SDK_INT >= 11) {
            getActivity().getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_id=" + fs.mediaId, null);
        } else {
            getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=" + fs.mediaId, null);
        }
        FileUtils3.delete(new File(fs.path), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader destroyed here is the one loadData started with id 3.
        this.thumbnailLoader.stop();
        getActivity().getSupportLoaderManager().destroyLoader(3);
        Logger.log("audio", "onDestroy");
    }

    @Override
    public void onHidden() {
        // Null-checked so it is harmless when no thumbnail loader exists yet.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("MediaAudioFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("MediaAudioFragment");
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // Undoes onHidden: thumbnail work resumes whenever loading starts.
        if (this.thumbnailLoader != null) {
            this.thumbnailLoader.resume();
        }
    }
}
