/*
 * Shows camera photos in a sticky-header thumbnail grid with selection. onCreate builds the view,
 * thumbnail loader and adapter once, and onCreateView only re-parents that view. loadData starts
 * loader 0, whose finish starts a "camera" ImageScanner; its onImagesLoaded callback refills the
 * shared items list and updates the adapter, empty state and layouts. Visibility and lifecycle
 * callbacks pause and resume thumbnail work.
 */
package com.lorbeto.ui.fragment.res;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.ui.fragment.res.adapter.ImageGridAdapter;
import com.lorbeto.ui.fragment.res.adapter.ItemsChangedListener;
import com.lorbeto.ui.fragment.res.control.ImageCallback;
import com.lorbeto.ui.fragment.res.control.ImageScanner;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCameraFragment extends BaseFragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks, ItemsChangedListener,
        ImageCallback {
    public StickyGridHeadersGridView gridView;
    private TextView emptyText;
    private LinearLayout loadingLayout, emptyLayout;
    ImageGridAdapter adapter;
    private ImageLoader thumbLoader;
    private int screenWidth;
    private int spacing;
	private View rootView;
    ImageScanner cameraScanner;
    boolean destroyed = false;

    /**
     * Used by onCreateLoader; the last entry is an SQLite expression turning DATE_ADDED epoch
     * seconds into a local yyyy-MM-dd date string.
     */
    String[] imageProjection = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE,
            "date(" + MediaStore.MediaColumns.DATE_ADDED + ",'unixepoch','localtime')" };

	AdapterView.OnItemClickListener itemClickListener = new ImageItemClickListener(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new ImageItemLongClickListener(this);

    /**
     * Handed to the adapter in setupAdapter; onImagesLoaded clears and refills this same list.
     */
    List<NamedSource> items = new ArrayList<>();

    private void updateEmptyView(AbsListView view) {
        if (view != null) {
            if (view.getCount() == 0) {
                view.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Deletes the MediaStore row with the item's media id, then the file at its path; before
     * Honeycomb the Files URI is unavailable, so the external images table is used with the same
     * _ID selection.
     */
    void deleteImage(final NamedSource item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().getContentResolver().delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns._ID + "=" + item.mediaId, null);
        } else {
            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Files.FileColumns._ID + "=" + item.mediaId, null);
        }
        FileUtils3.delete(new File(item.path), false);
    }
	private void showLoading(boolean enable){
		loadingLayout.setVisibility(enable ? View.GONE : View.VISIBLE);
		emptyLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

    /**
     * The adapter is created once and also listens to grid scrolling and view recycling; the
     * empty-text update runs on every call.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ImageGridAdapter(getActivity(), items, gridView, thumbLoader);
            gridView.setAdapter(adapter);
            gridView.setOnScrollListener(adapter);
            gridView.setRecyclerListener(adapter);
            adapter.setItemsChangedListener(this);
        }
        emptyText.setText(R.string.main_screen_no_resource);
        updateEmptyView(gridView);
    }

    /**
     * BaseFragment's work starts only on the first call, but thumbnails are unpaused on each call;
     * before onCreate the loader is null and onCreate applies the visibility itself.
     */
    @Override
    public void startLoading() {
        super.startLoading();
        Logger.logInfo("image", "--------image fragment is onVisible-------");
        if (thumbLoader != null && thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(false);
        }
    }

	/**
	 * The rows are not read; the loader finishing only triggers the camera scan.
	 */
	public void onCursorLoaded(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        loadCameraImages();
    }
    @Override
    public void onImagesLoaded(List<NamedSource> _medias,List<SourceDetail> folders) {
        if(getActivity()==null||getActivity().isFinishing())
            return;
        if (_medias != null) {
            EventBus.getDefault().post(
                    new PCBaseEvent("RefreshCache", Integer.valueOf(-1073217536)));
            this.items.clear();
            this.items.addAll(_medias);
        }
        adapter.notifyDataSetChanged();
		updateEmptyState();
		this.showLoading(false);
    }

    /**
     * Pauses thumbnail loading while off screen; the null check covers calls before onCreate
     * builds the loader.
     */
    @Override
    public void onHidden() {
        Logger.logInfo("image", "--------image fragment is onHidden-------");
        if (thumbLoader != null && !thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
    }

	/**
	 * Id 0 keeps this loader apart from the gallery's id 1 in the activity's LoaderManager;
	 * initLoader reuses an existing loader with that id instead of querying again. Without an
	 * activity nothing happens.
	 */
	@Override
	public void loadData() {
		if (getActivity() != null ) {
			getActivity().getSupportLoaderManager().initLoader(0, null, this);
		}
	}

	@Override
	public void refreshData() {
        if (adapter != null) {
            adapter.clearSelection();
            adapter.setSelectedCount(0);
        }
	}

    /**
     * Sends the selected items and their checked image views without multi-selection; needs the
     * adapter built in onCreate.
     */
    @Override
    public void reloadItems() {
        this.notifyItemsAndImages(adapter.getSelectedItems(), adapter.getCheckedImages());
    }

	@Override
	public int getItemCount() {
		return adapter.getSelectedCount();
	}

	@Override
	public String getTitle() {
		return AppContext.getInstance().getString(R.string.camera_photos);
	}

    /**
     * The scanner is created once with this fragment as callback; later calls restart its camera
     * scan on the same instance.
     */
    public void loadCameraImages() {
        if (cameraScanner == null) {
            cameraScanner = new ImageScanner(getActivity());
            cameraScanner.setCallback(this);
        }
        cameraScanner.startLoading("camera");
    }

    /**
     * The selected count is reset because the items were just replaced; then either the grid or
     * the empty text is shown.
     */
    public void updateEmptyState() {
		adapter.setSelectedCount(0);
        if (adapter.getCount() == 0) {
            gridView.setVisibility(View.GONE);
            emptyText.setText(R.string.main_screen_no_resource);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Everything is built here so it outlives view recreation. Thumbnails are square at a quarter
     * of the width left after 20dp: a 1080 px screen at density 3 gives (1080 - 60) / 4 = 255 px.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        spacing = DisplayUtils.dpToPx(getActivity(), 20.0F);

		rootView = getActivity().getLayoutInflater().inflate(R.layout.item_image_list,
                (ViewGroup) getActivity().findViewById(R.id.main_fragment_container), false);

		loadingLayout=(LinearLayout)rootView.findViewById(R.id.loading_layout);
		emptyLayout=(LinearLayout)rootView.findViewById(R.id.main_fragment_empty);
		
		showLoading(true);

		gridView = (StickyGridHeadersGridView)rootView.findViewById(R.id.grid_images);
        emptyText = (TextView)rootView.findViewById(R.id.main_fragment_empty_text);

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);

        if(thumbLoader == null) {
            ImageConfig config = new ImageConfig(getActivity(), "", false);
            config.setMemCachePercent(0.06f);
            config.useMemoryCache = false;
            thumbLoader = new ImageLoader(getActivity(), (screenWidth - spacing) / 4, (screenWidth -spacing) / 4, 1);
            thumbLoader.setImageCache(new ImageCache(config));
            thumbLoader.setLoadingImage(R.drawable.ic_dummy_photo);
            thumbLoader.setFadeIn(true);

            // Visibility may have been set before the loader existed, so it is applied to the new
            // loader now.
            if (userVisible) {
                startLoading();
            } else {
                onHidden();
            }
        }
        setupAdapter();
    }

	/**
	 * Queries the external images table with the fixed selection _id=1; only completion matters,
	 * since onCursorLoaded ignores the rows.
	 */
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id,
			Bundle bundle) {
        return new android.support.v4.content.CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, "_id=1", null, null);
	}

	/**
	 * A View can have only one parent, so the reused root view is detached from any earlier
	 * container; re-adding a still-attached view throws IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
  	    	parent.removeView(rootView);
		return rootView;
	}

	/**
	 * Stops loader 0, makes thumbnail work exit early and pause, and frees the image memory cache
	 * before teardown.
	 */
	@Override
	public void onDestroy() {
        destroyed = true;
		getActivity().getSupportLoaderManager().destroyLoader(0);
        thumbLoader.setExitTasksEarly(true);
        if (!thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
        thumbLoader.getImageCache().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor)data);
	}

	/**
	 * No cursor is kept, so nothing needs releasing.
	 */
	@Override
	public void onLoaderReset(android.support.v4.content.Loader cursorLoader) {
	}

    /**
     * Pending thumbnail tasks exit early and new ones pause while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("ImageCameraFragment");
        thumbLoader.setExitTasksEarly(true);
        if (!thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
    }

    /**
     * Undoes onPause, with super setting the resumed flag; thumbnails are unpaused even if this
     * page is not the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("ImageCameraFragment");
        thumbLoader.setExitTasksEarly(false);
        if (thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(false);
        }
    }

}
