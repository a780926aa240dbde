/*
 * Shows gallery photos either as a list of folders (buckets) or as a sticky-header grid of every
 * image, with an empty text when nothing is found. Loading works as on the camera page: the
 * CursorLoader's finish calls startScan, and ImageScanner's onImagesLoaded refills items and
 * buckets, notifies both adapters and decides what shows. The list, the grid and the empty text
 * are switched through showState codes 0, 1 and 2, and currentState reads back which one is
 * visible. onResume rescans when the photo filter preference has changed since it was last seen.
 * The lifecycle methods pause, resume or stop the ImageLoader's work.
 */
package com.lorbeto.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.ui.fragment.res.BaseFragment;
import com.lorbeto.ui.fragment.res.adapter.GalleryActionListener;
import com.lorbeto.ui.fragment.res.adapter.ImageGridAdapter;
import com.lorbeto.ui.fragment.res.control.ImageCallback;
import com.lorbeto.ui.fragment.res.control.ImageScanner;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;
import com.lorbeto.views.MyListView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class PcImageGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		GalleryActionListener, ImageCallback {
	ImageGridAdapter imageAdapter;
	/**
	 * Folder list adapter over buckets; it also handles the list's scroll and item clicks.
	 */
	private PcImageGalleryAdapter listAdapter;
	private MyListView listView;
	LocalBroadcastManager broadcastManager;
	ImageScanner scanHelper;

	private Activity hostActivity;
	private View rootView;
	private TextView emptyView;
	private ProgressWheel progressWheel;
	private LinearLayout loadingLayout, contentLayout;
	StickyGridHeadersGridView gridView;
	ImageLoader imageLoader;
	PhotoUtil thumbnailCache = null;
	private int displayWidth, spacing;

	public int position = -1;
	/**
	 * Last value seen from AppPreferences.isHasPhotoFilter(); onResume compares against it to
	 * decide on a rescan.
	 */
	private boolean offlineMode = false;
	boolean destroyed = false;
	/**
	 * items feeds the grid adapter and buckets feeds the list adapter. onImagesLoaded refills both
	 * in place, so the adapters keep the same list objects.
	 */
	List<NamedSource> items;
	List<SourceDetail> buckets;

	// when click
	AdapterView.OnItemClickListener itemClickListener = new PcImageGalleryItemClickListener(
			this);

	public PcImageGalleryFragment() {
		super();
		items = new ArrayList<NamedSource>();
		buckets = new ArrayList<SourceDetail>();
	}

	public static PcImageGalleryFragment newInstance(int position) {
		PcImageGalleryFragment f = new PcImageGalleryFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("my_position", position);
		f.setArguments(bdl);
		return f;
	}

	private void showLoading(boolean active) {
		if (active) {
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each of the three codes leaves exactly one of list, grid and empty text VISIBLE; any other
	 * value changes nothing.
	 */
	final void showState(int state) {
		if (state == 0) {
			// show list
			this.listView.setVisibility(View.VISIBLE);
			this.gridView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.GONE);
		} else if (state == 1) {
			// show grid
			this.listView.setVisibility(View.GONE);
			this.gridView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		} else if (state == 2) {
			// show empty view
			this.listView.setVisibility(View.GONE);
			this.gridView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
			this.emptyView.setText(R.string.no_item);
		}

	}

	private void initAdapters() {
		if (imageAdapter == null) {
			imageAdapter = new ImageGridAdapter(getActivity(), items,
					gridView, imageLoader, false, true);
			gridView.setAdapter(imageAdapter);
			gridView.setOnScrollListener(imageAdapter);
			gridView.setRecyclerListener(imageAdapter);
			// Action clicks in the grid come back to onActionClick, which returns to the folder
			// list.
			imageAdapter.setGalleryActionListener(this);
		}
		if (listAdapter == null) {
			listAdapter = new PcImageGalleryAdapter(this, getActivity(),
					buckets);
			listView.setAdapter(listAdapter);
			listView.setOnScrollListener(listAdapter);
			listView.setOnItemClickListener(listAdapter);
		}

	}

	private int currentState() {
		int currentState = 0;
		// getVisibility() == 0 means View.VISIBLE, since VISIBLE is 0.
		boolean listShown = this.listView.getVisibility() == 0;
		boolean gridShown = this.gridView.getVisibility() == 0;
		boolean emptyShown = this.emptyView.getVisibility() == 0;
		// The list is checked first, then the grid, then the empty text. If none of them is
		// VISIBLE the result stays 0, the same code as the list.
		if (listShown)
			currentState = 0;// list
		else if (gridShown)
			currentState = 1;// grid
		else if (emptyShown)
			currentState = 2;
		return currentState;
	}

	@Override
	public void startLoading() {
		super.startLoading();
		// The page shown is the one whose photos the detail screen reloads after a delete.
		PcConnectSuccessFragment.currentPage = position;
		if (this.imageLoader != null && this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(false);
		}

	}

	/**
	 * The cursor is ignored; only its arrival matters, because it starts the scan.
	 */
	public void onDataLoaded(Loader<Cursor> loader, Cursor data) {
		startScan();
	}

	@Override
	public void refreshData() {
		

	}

	@Override
	public void reloadItems() {
		

	}

	@Override
	public void onActionClick(View v) {

		// Whatever view was clicked, the page goes back to the folder list.
		showState(0);
	}

	@Override
	public void onImagesLoaded(List<NamedSource> images,
			List<SourceDetail> buckets) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// A null image list keeps the previous items, while buckets below are always cleared
		// first.
		if (images != null) {
			Logger.info("ScannerWorker", "galleryFragment list is change="+images.size());
			this.items.clear();
			this.items.addAll(images);
		}
		this.buckets.clear();
		// So a null bucket list empties the folder list, whereas a null image list leaves the grid
		// data alone.
		if (buckets != null) {
			this.buckets.addAll(buckets);
		}
		// Both adapters are built in onCreate, so this assumes onCreate ran before the scan
		// reported.
		this.imageAdapter.notifyDataSetChanged();
		this.listAdapter.notifyDataSetChanged();
		updateView();
		showLoading(false);
	}

	@Override
	public void onHidden() {
		
			Logger.debug("welineImageGallery",
					"--------image gallery fragment is onHidden-------");
			if (imageLoader != null && !imageLoader.isPauseWork()) {
				imageLoader.setPauseWork(true);
			}
		
	}

	/**
	 * 加载图片数据
	 */
	@Override
	public void loadData() {

		 // Unlike the camera page there is no null check here, so getActivity() must be attached.
		 // Id 10001 is the one onDestroy destroys.
		 getActivity().getSupportLoaderManager().initLoader(10001, null, this);

	}

	@Override
	public int getItemCount() {
		// Always returns 0, whatever items or buckets hold.
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * 开始scan图片数据
	 * 
	 */
	public void startScan() {
		if (scanHelper == null) {
			scanHelper = new ImageScanner(
					getActivity());
			scanHelper.setCallback(this);
		}
		// The scanner is created once and reused; "gallery" is the scan kind passed to it, and
		// onResume reuses the same key.
		scanHelper.startLoading("gallery");
		
	}

	public void updateView() {
		// The emptiness check counts the grid adapter's images, not the folders.
		if (imageAdapter.getCount() == 0) {
			showState(2);
		} else {
			// do nothing when the user is visiting
			if (currentState() == 2) {
				showState(0);
			}
		}

	}

	/**
	 * Returns true only when the grid was showing and has now been replaced by the list; callers
	 * get false otherwise and nothing changes.
	 */
	public boolean switchToListIfLoaded() {
		if (this.currentState() == 1) {
			showState(0);
			return true;
		} else
			return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostActivity = getActivity();
		this.position = getArguments().getInt("my_position");
		displayWidth = DisplayUtils.getScreenWidth(getActivity());
		// Spacing here is 20dp. For example, width 1080 px at density 3 gives 60, so each
		// thumbnail is (1080 - 60) / 4 = 255 px.
		spacing = DisplayUtils.dpToPx(getActivity(), 20f);
		// Records the filter setting at creation so onResume can detect a change.
		offlineMode = AppPreferences.isHasPhotoFilter();
		thumbnailCache = new PhotoUtil();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_common_mediafolder,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);

		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.folder_content_layout);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.folder_loading_layout);
		progressWheel = (ProgressWheel) rootView
				.findViewById(R.id.progress_wheel);
		showLoading(true);

		gridView = (StickyGridHeadersGridView) rootView
				.findViewById(R.id.folder_gridview);
		listView = (MyListView) rootView.findViewById(R.id.listview);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);

		gridView.setOnItemClickListener(this.itemClickListener);
		if (imageLoader == null) {
			ImageConfig iconfig = new ImageConfig(getActivity(), "", false);
			iconfig.setMemCachePercent(0.06f);
			iconfig.diskCacheEnabled = false;
			imageLoader = new ImageLoader(getActivity(), (displayWidth - spacing)/4, (displayWidth - spacing)/4,1);
			imageLoader.setImageCache(new ImageCache(iconfig));
			imageLoader.setLoadingImage(R.drawable.image_loading_default);
			imageLoader.setFadeIn(false);
			// userVisible comes from BaseFragment and sets whether the loader starts paused.
			if (userVisible)
				startLoading();
			else
				onHidden();

		}
		initAdapters();

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// On API 11 and up the query goes to the Files table, otherwise to the Images table. Both
		// pass a null projection and select only the row with _id 1.
		return Build.VERSION.SDK_INT >= 11 ? new android.support.v4.content.CursorLoader(
				getActivity(), MediaStore.Files.getContentUri("external"),
				null, "_id=1", null, null) : new android.support.v4.content.CursorLoader(
				getActivity(),
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, "_id=1", null, null);
	}

	String[] projection = { BaseColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE,
			MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE,
			MediaStore.Images.ImageColumns.TITLE,
			MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root is returned each time, so it is first removed from any earlier parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		this.destroyed = true;
		// Id 10001 matches loadData.
		getActivity().getSupportLoaderManager().destroyLoader(10001);
		this.imageLoader.setExitTasksEarly(true);
		if (!this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(true);
		}
		// The memory cache built in onCreate is closed, so imageLoader must not be used
		// afterwards.
		this.imageLoader.getImageCache().close();
		super.onDestroy();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onDataLoaded(loader,(Cursor) data);

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onPause() {
		super.onPause();
		this.imageLoader.setExitTasksEarly(true);
		if (!this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(true);
		}
		NoOpLogger.logError("PcImageGalleryFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isFilter = AppPreferences.isHasPhotoFilter();
		if (offlineMode != isFilter) {
			offlineMode = isFilter;
			Logger.debug("welineImageGallery", "gallery ui onresume");
			// A rescan happens only if a scan has already run once, since scanHelper is created in
			// startScan. Before that, the first loadData covers it.
			if (scanHelper != null) {
				scanHelper.startLoading("gallery");
			}
		}
		// This undoes the exit and pause flags that onPause set.
		this.imageLoader.setExitTasksEarly(false);
		if (this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(false);
		}
		NoOpLogger.logDebug("WeLineImageGalleryFragment");
	}

}
