/*
 * Shows gallery photos either as a folder list or as a sticky-header image grid, with an empty
 * text when there are none. Loading follows the camera fragment but with loader 1 and a "gallery"
 * ImageScanner, whose onImagesLoaded refills the shared image and folder lists. showView switches
 * among the three views and currentViewMode reads back which one is visible, so back presses and
 * the grid's action can return to the folder list. Rescans also follow the hidden and no-media
 * preferences through BaseMediaFragment and the photo-filter preference in onResume.
 */
package com.lorbeto.ui.fragment.res;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.ui.fragment.res.adapter.GalleryActionListener;
import com.lorbeto.ui.fragment.res.adapter.ImageGridAdapter;
import com.lorbeto.ui.fragment.res.adapter.ItemsChangedListener;
import com.lorbeto.ui.fragment.res.control.ImageCallback;
import com.lorbeto.ui.fragment.res.control.ImageScanner;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;
import com.lorbeto.views.MyListView;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BaseMediaFragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks, GalleryActionListener,
        ItemsChangedListener, ImageCallback {
    public StickyGridHeadersGridView gridView;
    private TextView emptyText;
    private LinearLayout loadingLayout, emptyLayout;
    ImageGridAdapter gridAdapter;
    private ImageGalleryAdapter folderAdapter;
    private MyListView listView;
    ImageLoader thumbLoader;
    private int screenWidth;
    private int spacing;
    private View rootView;
    ImageScanner galleryScanner;
    /**
     * Snapshot of the photo-filter preference, set in onCreate; onResume rescans when the
     * preference no longer matches.
     */
    private boolean dateModifiedMode = false;
    boolean destroyed = false;
    String[] imageProjection = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    String[] dateProjection = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.TITLE, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };


	AdapterView.OnItemClickListener itemClickListener = new ImageGalleryItemClickListener(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new ImageGalleryItemLongClickListener(this);

    // 0: folder list, 1: image grid, 2: empty text
    void showView(int idx) {
        // Switching to the folder list also clears the grid adapter's selection and resets its
        // count through refreshData.
        if (idx == 0) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			this.refreshData();
        } else if (idx == 1) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
	    	emptyText.setVisibility(View.GONE);
        } else if (idx == 2) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.main_screen_no_resource);
        }
    }
    /**
     * Deletes the MediaStore row by _ID, from the Files URI on Honeycomb and later and the
     * external images table before, then the file at the item's path.
     */
    void deleteImage(final NamedSource item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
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
     * Both lists are handed to the adapters in setupAdapters and refilled in place by
     * onImagesLoaded.
     */
    List<NamedSource> images = new ArrayList<NamedSource>();
    List<SourceDetail> folders = new ArrayList<SourceDetail>();

    /**
     * Each adapter is created once. The grid adapter reports its action to onActionClick and
     * selection changes to this fragment; the folder adapter also receives the list's item clicks.
     */
    private void setupAdapters() {
        if (gridAdapter == null) {
            gridAdapter = new ImageGridAdapter(getActivity(), images, gridView, thumbLoader, true, true);
            gridView.setAdapter(gridAdapter);
            gridView.setOnScrollListener(gridAdapter);
            gridView.setRecyclerListener(gridAdapter);
            gridAdapter.setGalleryActionListener(this);
            gridAdapter.setItemsChangedListener(this);
        }
        if (folderAdapter == null) {
            folderAdapter = new ImageGalleryAdapter(this, getActivity(), folders);
            listView.setAdapter(folderAdapter);
            listView.setOnScrollListener(folderAdapter);
            listView.setOnItemClickListener(folderAdapter);
        }
    }

    /**
     * Reports the first visible view in list, grid, empty order, falling back to 0 when none is
     * visible; for example a hidden list with a visible grid gives 1.
     */
    private int currentViewMode() {
        boolean listShowing = listView.getVisibility() == View.VISIBLE;
        boolean gridShowing = gridView.getVisibility() == View.VISIBLE;
        boolean emptyShowing = emptyText.getVisibility() == View.VISIBLE;
        return listShowing ? 0 : (gridShowing ? 1 : (emptyShowing ? 2 :0));
    }

    /**
     * Thumbnail work is unpaused on every call, while BaseFragment's own work runs only on the
     * first; the loader is null before onCreate, which then applies the visibility itself.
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
	 * Cursor rows are not read; the loader's finish only triggers the gallery scan.
	 */
	public void onCursorLoaded(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        loadGalleryImages();
    }

	@Override
	public void onActionClick(View view) {
		this.showView(0);
	}


    @Override
    public void onImagesLoaded(List<NamedSource> _medias, List<SourceDetail> sets) {
        if(getActivity()==null||getActivity().isFinishing())
            return;
        if (_medias != null) {
            EventBus.getDefault().post(
                    new PCBaseEvent("RefreshCache", Integer.valueOf(-1073217536)));
            this.images.clear();
            this.images.addAll(_medias);
        }
        Logger.logDebug("image", "----cursor changed---");
        this.folders.clear();
        if (sets != null) {
            this.folders.addAll(sets);
        }
        gridAdapter.notifyDataSetChanged();
		folderAdapter.notifyDataSetChanged();
		this.updateView();
		this.showLoading(false);
    }

    /**
     * Pauses thumbnail loading off screen; the null check covers calls before onCreate builds the
     * loader.
     */
    @Override
    public void onHidden() {
        Logger.logInfo("image", "--------image fragment is onHidden-------");
        if (thumbLoader != null && !thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
    }

	/**
	 * Loader id 1 keeps it apart from the camera fragment's id 0 in the shared activity
	 * LoaderManager; initLoader reuses an existing loader rather than querying again.
	 */
	@Override
	public void loadData() {
		if (getActivity() != null) {
			getActivity().getSupportLoaderManager().initLoader(1, null, this);
		}
	}

	/**
	 * Clears the grid selection; showView also calls this whenever it switches to the folder list.
	 */
	@Override
	public void refreshData() {
        if (gridAdapter != null) {
            gridAdapter.clearSelection();
            gridAdapter.setSelectedCount(0);
        }
	}

    /**
     * Sends the selected images and their checked views without multi-selection; needs onCreate to
     * have built the adapter.
     */
    @Override
    public void reloadItems() {
        this.notifyItemsAndImages(gridAdapter.getSelectedItems(), gridAdapter.getCheckedImages());
    }

	@Override
	public int getItemCount() {
		return gridAdapter.getSelectedCount();
	}

	@Override
	public String getTitle() {
		return AppContext.getInstance().getString(R.string.gallery_photos);
	}

    /**
     * Until the first load creates the scanner this does nothing; afterwards it restarts the
     * gallery scan.
     */
    @Override
    public void reloadMedia() {
        if (galleryScanner != null) {
            galleryScanner.startLoading("gallery");
        }
    }

    /**
     * Creates the scanner once with this fragment as callback and restarts its scan on each later
     * call.
     */
    public void loadGalleryImages() {
        if (galleryScanner == null) {
            galleryScanner = new ImageScanner(getActivity());
            galleryScanner.setCallback(this);
        }
        galleryScanner.startLoading("gallery");
    }

    /**
     * Resets the selection because the images were replaced. With no images the empty text shows;
     * otherwise only the empty-text state changes, to the folder list, so a user in the grid or
     * list stays there after a rescan.
     */
    public void updateView() {
        gridAdapter.setSelectedCount(0);
        if (gridAdapter.getCount() == 0) {
            this.showView(2);
        } else if (currentViewMode() == 2) {
            this.showView(0);
        }
    }

    /**
     * From the grid a back press returns to the folder list and is reported as handled; in the
     * list or empty state the host handles it.
     */
    @Override
    public boolean consumeBackPress() {
        if (currentViewMode() == 1) {
            this.showView(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the view tree, thumbnail loader and adapters once so they outlive view recreation.
     * Thumbnails are square at a quarter of the screen width less 20dp, e.g. (1080 - 60) / 4 = 255
     * px at density 3.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        spacing = DisplayUtils.dpToPx(getActivity(), 20.0F);

		rootView = getActivity().getLayoutInflater()
	            .inflate(R.layout.item_image_gallery,
	            (ViewGroup) getActivity().findViewById(R.id.main_fragment_container), false);
		dateModifiedMode = AppPreferences.isHasPhotoFilter();
		loadingLayout=(LinearLayout)rootView.findViewById(R.id.loading_layout2);
		emptyLayout=(LinearLayout)rootView.findViewById(R.id.main_fragment_empty2);
		// The layouts stay in their pre-data state until onImagesLoaded calls showLoading(false).
		showLoading(true);

		gridView = (StickyGridHeadersGridView)rootView.findViewById(R.id.grid_images2);
		listView = (MyListView)rootView.findViewById(R.id.folder_list);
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
            // loader here.
            if (userVisible) {
                startLoading();
            } else {
                onHidden();
            }
        }
        setupAdapters();
    }

	/**
	 * From Honeycomb on the external Files table is queried, earlier the external images table,
	 * with the fixed selection _id=1 and a null projection for all columns; onCursorLoaded ignores
	 * the rows, so only the finish matters.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new android.support.v4.content.CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), null,
                    "_id=1", null, null);
        } else {
            return new android.support.v4.content.CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    "_id=1", null, null);
        }
	}

	/**
	 * The reused root view is detached from any earlier parent first, since a View can have only
	 * one parent and adding it again would throw IllegalStateException.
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
	 * Stops loader 1, makes the thumbnail loader drop and pause its work, and frees its memory
	 * cache before teardown.
	 */
	@Override
	public void onDestroy() {
        destroyed = true;
		getActivity().getSupportLoaderManager().destroyLoader(1);
        thumbLoader.setExitTasksEarly(true);
        if (!thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
        thumbLoader.getImageCache().clearMemoryCache();
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor)data);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader cursorLoader) {
	}

    /**
     * Pending thumbnail tasks exit early and new ones pause while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("ImageGalleryFragment");
        thumbLoader.setExitTasksEarly(true);
        if (!thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(true);
        }
    }

    /**
     * super may already call reloadMedia for a hidden or no-media change, and the photo-filter
     * check here can start a scan of its own. Before the scanner exists a change is only recorded.
     * Thumbnail work is then re-enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("ImageGalleryFragment");
        boolean newMode = AppPreferences.isHasPhotoFilter();
        if (dateModifiedMode != newMode) {
            dateModifiedMode = newMode;
            Logger.logInfo("image", "gallery ui onresume");
            if (galleryScanner != null) {
                galleryScanner.startLoading("gallery");
            }
        }
        thumbLoader.setExitTasksEarly(false);
        if (thumbLoader.isPauseWork()) {
            thumbLoader.setPauseWork(false);
        }
    }



}
