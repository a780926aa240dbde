/*
 * Shows the device's camera photos as one page of a pager, in a grid with sticky headers. onCreate
 * inflates a single root view that every onCreateView reuses. It also builds an ImageLoader and an
 * ImageGridAdapter over the shared items list. loadData starts a CursorLoader, and when that
 * finishes the ImageScanner runs a "camera" scan; its onImagesLoaded callback refills items and
 * swaps the loading panel for the grid or the empty text. startLoading, onHidden, onResume,
 * onPause and onDestroy pause, resume or stop the loader's work as the page is shown, hidden or
 * torn down.
 */
package com.lorbeto.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.ui.fragment.res.BaseFragment;
import com.lorbeto.ui.fragment.res.adapter.ImageGridAdapter;
import com.lorbeto.ui.fragment.res.control.ImageCallback;
import com.lorbeto.ui.fragment.res.control.ImageScanner;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PcImageCameraFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
		ImageCallback {
	LocalBroadcastManager broadcastManager;
	ImageGridAdapter imageAdapter;
	ImageScanner scanHelper;

	private Activity hostActivity;
	private View rootView;
	private TextView emptyView;
	private ProgressWheel progressWheel;
	private LinearLayout loadingLayout, contentLayout;
	private StickyGridHeadersGridView gridView;
	private ImageLoader imageLoader;
	/**
	 * Created in onCreate; no method shown here reads it.
	 */
	PhotoUtil thumbnailCache = null;
	private int displayWidth, spacing;

	/**
	 * Pager index read from the "my_position" argument in onCreate; it stays -1 until then, and
	 * startLoading publishes it.
	 */
	public int position = -1;
	/**
	 * Limits the long-click hint toast to the first updateView call that finds items, once per
	 * fragment instance.
	 */
	private boolean toastShown = false;
	boolean destroyed = false;
	/**
	 * The same list object is handed to imageAdapter in initAdapters, and onImagesLoaded clears
	 * and refills it in place rather than assigning a new list.
	 */
	List<NamedSource> items;

	// when click
	AdapterView.OnItemClickListener itemClickListener = new PcImageCameraItemClickListener(
			this);

	/**
	 * items is created here so that it already exists when onCreate builds the adapter around it.
	 */
	public PcImageCameraFragment() {
		super();
		items = new ArrayList<NamedSource>();
	}

	/**
	 * The position travels in the arguments Bundle, which Android restores when it re-creates the
	 * fragment, so onCreate can always read it back.
	 */
	public static PcImageCameraFragment newInstance(int position) {
		PcImageCameraFragment f = new PcImageCameraFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("my_position", position);
		f.setArguments(bdl);
		return f;
	}

	/**
	 * A null view is ignored; otherwise exactly one of the view and emptyView ends up VISIBLE,
	 * chosen by whether the view's count is zero.
	 */
	private void updateEmptyView(AbsListView view) {
		if (view != null) {
			if (view.getCount() == 0) {
				view.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * contentLayout and loadingLayout are always set to opposite visibilities, so only one panel
	 * shows.
	 */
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
	 * The adapter is built only once, and the grid uses it as adapter, scroll listener and
	 * recycler listener. This must run after onCreate has set gridView, emptyView and imageLoader.
	 */
	private void initAdapters() {
		if (imageAdapter == null) {
			imageAdapter = new ImageGridAdapter(getActivity(), items,
					gridView, imageLoader, false);
			gridView.setAdapter(imageAdapter);
			gridView.setOnScrollListener(imageAdapter);
			gridView.setRecyclerListener(imageAdapter);

		}
		emptyView.setText(R.string.no_item);
		updateEmptyView(gridView);
	}

	@Override
	public void startLoading() {
		super.startLoading();
		// The page shown is the one whose photos the detail screen reloads after a delete.
		PcConnectSuccessFragment.currentPage = position;
		Logger.debug("imageCamera",
				"--------image camera fragment is onVisible-------");
		// imageLoader is null until onCreate builds it, so an earlier call only records the
		// current page.
		if (this.imageLoader != null && this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(false);
		}
	}

	/**
	 * The cursor is never read. Its arrival only starts the media scan, which reports back through
	 * onImagesLoaded.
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
	public void onImagesLoaded(List<NamedSource> images,
			List<SourceDetail> buckets) {
		// The scan may report back after the activity has gone or is finishing; the views are then
		// left untouched.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// A null list keeps the previous items, but the views are still refreshed and the loading
		// panel is still hidden.
		if (images != null) {
			// Subscribers get a "RefreshCache" event before the list is replaced.
			EventBus.getDefault().post(
					(new PCBaseEvent("RefreshCache",
							Integer.valueOf(0xc0080000))));
			this.items.clear();
			this.items.addAll(images);
		}
		// imageAdapter is always built in onCreate, so this assumes onCreate has run before any
		// scan result arrives.
		imageAdapter.notifyDataSetChanged();
		updateView();
		showLoading(false);
	}

	@Override
	public void onHidden() {
		
		Logger.debug("imageCamera",
				"--------image camera fragment is onHidden-------");
		if (imageLoader != null && !imageLoader.isPauseWork()) {
			imageLoader.setPauseWork(true);
		}
		
	}

	/**
	 * 加载图片数据
	 */
	@Override
	public void loadData() {
		// Loader id 0 is fixed; initLoader reuses an existing loader with that id instead of
		// creating a second one.
		if (getActivity() == null) {
			return;
		}
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
		
	}

	@Override
	public int getItemCount() {
		// Always returns 0, whatever items holds.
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
		// The scanner is made on the first scan, reported back to this fragment, and reused for
		// every later scan.
		if (scanHelper == null) {
			scanHelper = new ImageScanner(
					getActivity());
			scanHelper.setCallback(this);
		}
		scanHelper.startLoading("camera");
		
	}

	/**
	 * Unlike updateEmptyView, this counts the adapter rather than the grid. With items it shows
	 * the grid and, the first time only, a long hint toast (duration 1 is Toast.LENGTH_LONG).
	 */
	public void updateView() {
		if (imageAdapter.getCount() == 0) {
			gridView.setVisibility(View.GONE);
			emptyView.setText(R.string.no_item);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (!this.toastShown) {
				this.toastShown = true;
				Toast.makeText(this.hostActivity, R.string.hint_longclick, 1)
						.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostActivity = getActivity();
		// getArguments() is only non-null when the fragment came from newInstance or was given
		// arguments some other way, so this line depends on that.
		this.position = getArguments().getInt("my_position");
		displayWidth = DisplayUtils.getScreenWidth(getActivity());
		spacing = DisplayUtils.dpToPx(getActivity(), 14f);
		thumbnailCache = new PhotoUtil();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		// The root is inflated here, not in onCreateView, with the pager supplying layout params
		// but without attaching, so the views exist before any data or visibility call.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_common_grid,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.content_layout);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		progressWheel = (ProgressWheel) rootView
				.findViewById(R.id.progress_wheel);
		// The loading panel stays up until the first onImagesLoaded call.
		showLoading(true);

		gridView = (StickyGridHeadersGridView) rootView
				.findViewById(R.id.gridview);
		emptyView = (TextView) rootView.findViewById(R.id.empty_view);

		gridView.setOnItemClickListener(this.itemClickListener);
		if (imageLoader == null) {
			// Thumbnail cache in memory only, at 6% of the memory budget, with the disk cache
			// turned off.
			ImageConfig iconfig = new ImageConfig(getActivity(), "", false);
			iconfig.setMemCachePercent(0.06f);
			iconfig.diskCacheEnabled = false;
			// Each thumbnail side is a quarter of the screen width after 14dp of spacing. For
			// example, width 1080 px at density 3 gives spacing 42, and (1080 - 42) / 4 = 259 px
			// after integer division.
			imageLoader = new ImageLoader(getActivity(), (displayWidth - spacing)/4, (displayWidth - spacing)/4,1);
			imageLoader.setImageCache(new ImageCache(iconfig));
			imageLoader.setLoadingImage(R.drawable.image_loading_default);
			imageLoader.setFadeIn(false);
			// userVisible comes from BaseFragment and sets the loader's initial pause state to
			// match whether the page is on screen.
			if (userVisible)
				startLoading();
			else
				onHidden();

		}
		initAdapters();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The query selects only the row with _id 1. onDataLoaded never reads the result; its
		// arrival is what starts the scan.
		return new android.support.v4.content.CursorLoader(getActivity(),
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				this.projection, "_id=1", null, null);
	}

	/**
	 * The last column is an SQLite expression that turns date_added seconds into a local calendar
	 * date.
	 */
	String[] projection = { BaseColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Files.FileColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_ADDED,
			MediaStore.Files.FileColumns.MIME_TYPE,
			MediaStore.Files.FileColumns.TITLE,
			"date(date_added,'unixepoch','localtime')" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The reused root may still sit in the container from an earlier onCreateView, and a view
		// with a parent cannot be added again, so only the root is removed from that parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		this.destroyed = true;
		// Id 0 matches the one used in loadData, so this tears down that same loader.
		getActivity().getSupportLoaderManager().destroyLoader(0);
		this.imageLoader.setExitTasksEarly(true);
		if (!this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(true);
		}
		// The cache built in onCreate is closed here, so imageLoader must not be used after
		// onDestroy.
		this.imageLoader.getImageCache().close();
		super.onDestroy();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw LoaderCallbacks type hands over an Object, and it is cast to the Cursor that
		// onCreateLoader's CursorLoader produces.
		onDataLoaded(loader, (Cursor) data);

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending image tasks are told to exit early while paused; onResume clears both flags
		// again.
		this.imageLoader.setExitTasksEarly(true);
		if (!this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(true);
		}
		NoOpLogger.logError("WeLineImageCameraFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		this.imageLoader.setExitTasksEarly(false);
		if (this.imageLoader.isPauseWork()) {
			this.imageLoader.setPauseWork(false);
		}
		NoOpLogger.logDebug("WeLineImageCameraFragment");
	}

}
