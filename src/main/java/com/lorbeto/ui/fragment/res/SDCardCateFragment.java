/*
 * Shows files on shared storage grouped into document, ebook, archive, APK and large-file
 * categories, in one list view. That view switches between a root menu of categories and one
 * adapter per category. Two routines fill the five category lists: a recursive walk of the storage
 * tree and a set of MediaStore files-table queries. Both only append, and only clearLists empties
 * the lists. Root entries come from a string array and are matched back to a category by comparing
 * their display name with localized strings. Thumbnail loading is paused while the list scrolls,
 * while the fragment is hidden and on pause.
 */
package com.lorbeto.ui.fragment.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PackageScanner;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.ui.fragment.res.model.PackageSource;
import com.lorbeto.ui.fragment.res.model.TransferSource;
import com.lorbeto.views.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDCardCateFragment extends BaseFragment implements OnScrollListener {
	
	
	/**
	 * SD卡路径
	 */
	private final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	
	ThumbnailLoader imageLoader;
	LorbeToApplication application;
	
	private View rootView;
	MyListView listView;
	
	private LinearLayout headerLayout;
	private TextView backButton;
	private TextView titleView;
	
	private TextView emptyView;
	private View footerView;
	
	/**
	 * 分类根列表
	 */
	private ArrayList<PackageSource> rootList = new ArrayList<PackageSource>();
	
	SDCardCateAdapter rootAdapter;
	/**
	 * Holds the adapter now on screen. Comparing it with rootAdapter tells whether a category is
	 * open, which back handling and reloadItems rely on.
	 */
	SDCardCateAdapter currentAdapter;
	
	/**
	 * Each category adapter is created lazily in showCategory and wraps the list object declared
	 * beside it.
	 */
	SDCardCateAdapter docAdapter;
	ArrayList<PackageSource> docList = new ArrayList<PackageSource>();
	SDCardCateAdapter ebookAdapter;
	ArrayList<PackageSource> ebookList = new ArrayList<PackageSource>();
	SDCardCateAdapter archiveAdapter;
	ArrayList<PackageSource> archiveList = new ArrayList<PackageSource>();
	SDCardCateAdapter apkAdapter;
	ArrayList<PackageSource> apkList = new ArrayList<PackageSource>();
	SDCardCateAdapter largeAdapter;
	ArrayList<PackageSource> largeList = new ArrayList<PackageSource>();
	
	private boolean firstLoad = true;
	Thread scanThread;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs this
	 * fragment.
	 */
	Handler handler = new ScanResultHandler(this);
	
	/**
	 * Extensions are lowercase and have no dot, to match scanDirectory, which lowercases the file
	 * name before comparing.
	 */
	private String[] ebookExtensions = {"txt", "chm", "ebk", "ebk1", "ebk2", "epub", "umd"};
	private String[] documentExtensions = {"doc", "docx", "ppt", "xls", "pptx", "xlsx", "wps", "pdf"};
	private String[] archiveExtensions = {"zip", "rar", "7z", "iso"};
	private String[] apkExtensions = {"apk"};
	private String[] videoExtensions = {"avi", "rm", "wmv", "mov", "3gp", "mp4", "asf", "mkv", "flv", "rmvb", "mpg"};
	
	/**
	 * 根据分类名称切换到对应的文件列表
	 */
	void showCategory(PackageSource ps) {
		// Null entries and plain file entries do nothing here; only category rows from the root
		// list switch the view.
		if (ps != null && ps.isCategory) {
			headerLayout.setVisibility(View.VISIBLE);
			titleView.setText(ps.displayName);
			
			// A category is recognised only by string equality with localized names, so the
			// R.array.rootTypes titles must match these strings exactly. An unmatched title shows
			// the header but leaves the previous adapter in place.
			if (getString(R.string.document).equals(ps.displayName)) {
				if (docAdapter == null) {
					docAdapter = new SDCardCateAdapter(this, docList);
				}
				listView.setAdapter(docAdapter);
				listView.setOnItemClickListener(docAdapter);
				
				currentAdapter = docAdapter;
				
				emptyView.setText(R.string.documents_empty);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_rp_doc), null, null);
				
				showFooter();
				
			} else if (getString(R.string.ebook).equals(ps.displayName)) {
				if (ebookAdapter == null) {
					ebookAdapter = new SDCardCateAdapter(this, ebookList);
				}
				listView.setAdapter(ebookAdapter);
				
				currentAdapter = ebookAdapter;
				
				listView.setOnItemClickListener(ebookAdapter);
				
				emptyView.setText(R.string.ebooks_empty);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_rp_ebook), null, null);
				
				showFooter();
				
			} else if (getString(R.string.pkg).equals(ps.displayName)) {
				if (apkAdapter == null) {
					apkAdapter = new SDCardCateAdapter(this, apkList);
				}
				listView.setAdapter(apkAdapter);
				
				currentAdapter = apkAdapter;
				
				listView.setOnItemClickListener(apkAdapter);
				
				emptyView.setText(R.string.apk_empty);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_rp_apk), null, null);
				
				showFooter();
				
			} else if (getString(R.string.file).equals(ps.displayName)) {
				if (archiveAdapter == null) {
					archiveAdapter = new SDCardCateAdapter(this, archiveList);
				}
				listView.setAdapter(archiveAdapter);
				
				currentAdapter = archiveAdapter;
				
				listView.setOnItemClickListener(archiveAdapter);
				
				emptyView.setText(R.string.archive);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_rp_archive), null, null);
				
				showFooter();
				
			} else if (getString(R.string.largefile).equals(ps.displayName)) {
				if (largeAdapter == null) {
					largeAdapter = new SDCardCateAdapter(this, largeList);
				}
				listView.setAdapter(largeAdapter);
				
				currentAdapter = largeAdapter;
				
				listView.setOnItemClickListener(largeAdapter);
				
				emptyView.setText(R.string.largefile_empty);
				emptyView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_rp_big), null, null);
				
				showFooter();
				
			}
		}
	}
	
	/**
	 * 递归扫描目录，按大小和扩展名归类文件
	 */
	void scanDirectory(File dir) {
		// listFiles returns null for unreadable paths or non-directories, and that branch then
		// ends without adding anything.
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Hidden entries are skipped, so nothing beneath a hidden folder is collected.
				if (files[i] != null && !files[i].isHidden()) {
					if (files[i].isDirectory()) {
						scanDirectory(files[i]);
					} else {
						File file = files[i];
						PackageSource ps = new PackageSource();
						ps.displayName = file.getName();
						ps.path = file.getAbsolutePath();
						ps.size = file.length();
						ps.lastModified = file.lastModified();
						ps.isCategory = false;
						ps.type = PackageScanner.classifyFile(ps.path);
						// The size check uses integer division into MiB. For example, 52,428,799
						// bytes gives 49 and is left out, while 52,428,800 bytes gives 50 and is
						// kept.
						if (file.length() / 1024L / 1024L >= 50L) {
							ps.source = TransferSource.buildImageUrl(ps.type, ps.path);
							// The same object can also join a type list below. That branch
							// reassigns source, so a large zip carries the "other" source in both
							// lists.
							largeList.add(ps);
						}
						String name = file.getName().toLowerCase();
						int dotIndex = name.lastIndexOf('.');
						if (dotIndex != -1) {
							String extension = name.substring(dotIndex + 1);
							// Ebooks under 1024 bytes fall through to branches whose extensions
							// never match theirs, so those files are not listed.
							if (containsExtension(ebookExtensions, extension) && file.length() >= 1024L) {
								ps.source = TransferSource.buildImageUrl("other", ps.path);
								ebookList.add(ps);
							} else if (containsExtension(documentExtensions, extension)) {
								ps.source = TransferSource.buildImageUrl("other", ps.path);
								docList.add(ps);
							} else if (containsExtension(archiveExtensions, extension)) {
								ps.source = TransferSource.buildImageUrl("other", ps.path);
								archiveList.add(ps);
							} else if (containsExtension(apkExtensions, extension)) {
								// APK entries are typed "app", and their thumbnail key uses
								// packageName as read after applyPackage(null) runs, not the file
								// path.
								ps.type = "app";
								ps.applyPackage(null);
								ps.source = TransferSource.buildImageUrl("app", ps.packageName);
								apkList.add(ps);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 删除文件并移除媒体库中的记录
	 */
	void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// The MIME type is read before the delete call and is only consulted on API levels
			// below 11.
			String mimeType = FileUtil.getMimeTypeOfFile(getActivity(), file);
			FileUtils3.delete(file, false);
			// From API 11 the Files table covers every media type, so one delete by path suffices.
			// Older levels choose the image, audio or video table by MIME prefix, and any other
			// type leaves its record in place.
			if (Build.VERSION.SDK_INT >= 11) {
				getActivity().getContentResolver()
					.delete(MediaStore.Files.getContentUri("external"), "_data = ?", new String[]{path});
			} else if (!TextUtils.isEmpty(mimeType)) {
				if (mimeType.startsWith("image")) {
					getActivity().getContentResolver()
						.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
				} else if (mimeType.startsWith("audio")) {
					getActivity().getContentResolver()
						.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
				} else if (mimeType.startsWith("video")) {
					getActivity().getContentResolver()
						.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
				}
			}
		}
	}
	
	void sortList(ArrayList<PackageSource> list) {
		if (!list.isEmpty()) {
			// The order comes from CateItemComparator, and an empty list skips the sort.
			Collections.sort(list, new CateItemComparator(this));
		}
	}
	
	private boolean containsExtension(String[] extensions, String extension) {
		boolean found = false;
		for (int i = 0; i < extensions.length; i++) {
			// The comparison is exact and case-sensitive, which is why scanDirectory passes a
			// lowercased extension.
			if (extensions[i].equals(extension)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	private void showFooter() {
		footerView.setVisibility(View.VISIBLE);
		footerView.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 返回分类主界面
	 */
	final void showRootList() {
		// The root adapter is built once and reused, so returning from a category shows the same
		// root rows.
		if (rootAdapter == null) {
			rootAdapter = new SDCardCateAdapter(this, rootList);
		}
		headerLayout.setVisibility(View.GONE);
		listView.setAdapter(rootAdapter);
		currentAdapter = rootAdapter;
		listView.setOnItemClickListener(rootAdapter);
		showFooter();
	}
	
	
	/**
	 * 初始化分类主页面菜单
	 */
	private void loadRootEntries() {
		// Each title becomes a category entry, and showCategory later matches these titles by
		// display name.
		String[] rootTitles = getResources().getStringArray(R.array.rootTypes);
		
		for (int i = 0; i < rootTitles.length; i++) {
			PackageSource ps = new PackageSource();
			ps.displayName = rootTitles[i];
			ps.isCategory = true;
			rootList.add(ps);
		}
		Logger.log("sdcard_share", "rootlist size "+rootList.size());
		showRootList();
	}
	
	
	private void startScan() {
		
		// The configured storage root is used first, with the external storage directory as the
		// fallback. If both are empty, no scan thread starts.
		String path = StoragePaths.getInstance().getRootPath();
		
		if (TextUtils.isEmpty(path)) {
			path = sdcardPath;
		}
		
		if (!TextUtils.isEmpty(path)) {
			// The scan runs on its own thread, and the Thread is kept in scanThread.
			scanThread = new Thread(new SDCardScanTask(this, path));
			scanThread.start();
		}
	}
	
	/**
	 * rootList is not cleared, so the category menu survives a rescan while all five file lists
	 * start empty.
	 */
	final void clearLists() {
		docList.clear();
		ebookList.clear();
		archiveList.clear();
		apkList.clear();
		largeList.clear();
	}
	
	/**
	 * Fills the category lists from the MediaStore files table with five queries ordered by title,
	 * appending to whatever the lists already hold.
	 */
	@SuppressLint("NewApi")
	final void scanMediaStore() {
		
		PackageSource vs;
		
		String sortOrder = "title asc";
		// Column order matters, because DATA is read at index 2 and SIZE at index 3 below.
		String[] projection = {Files.FileColumns._ID, Files.FileColumns.TITLE,
		
			Files.FileColumns.DATA, Files.FileColumns.SIZE,
		
			Files.FileColumns.DATE_MODIFIED};
		
		Context context = getActivity();
		// getActivity is checked again before each query because the fragment can detach while
		// this runs. A detach stops the remaining queries but keeps the rows already added.
		if (context == null) {
			return;
		}
		// The ebook query requires at least 1024 bytes and one of the listed suffixes, which here
		// include .pdf, so PDFs found this way land in the ebook list. SQLite LIKE ignores ASCII
		// case, so a name ending in .TXT also matches.
		Cursor cursor = context.getContentResolver().query(Files.getContentUri("external"),
			projection,
				Files.FileColumns.SIZE + ">=1024 and (" + Files.FileColumns.DATA + " like '%.txt' or " + Files.FileColumns.DATA + " like '%.pdf' or " + Files.FileColumns.DATA + " like '%.chm' or " + Files.FileColumns.DATA + " like '%.ebk' or " + Files.FileColumns.DATA + " like '%.ebk1' or " + Files.FileColumns.DATA + " like '%.ebk2' or " + Files.FileColumns.DATA + " like '%.epub' or " + Files.FileColumns.DATA + " like '%.umd') ", null,
			sortOrder);
		
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				File file;
				
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				
				file = new File(path);
				// Rows whose path no longer exists on disk are skipped.
				if (!file.exists()) {
					continue;
				}
				
				vs = new PackageSource();
				
				vs.displayName = file.getName();
				vs.path = path;
				// The size is taken from the MediaStore row, while lastModified is read from the
				// file itself.
				vs.size = cursor.getLong(3);
				vs.lastModified = file.lastModified();
				vs.isCategory = false;
				vs.type = PackageScanner.classifyFile(vs.path);
				
				vs.source = TransferSource.buildImageUrl("other", vs.path);
				
				ebookList.add(vs);
			}
			cursor.close();
		}
		
		
		context = getActivity();
		if (context == null) {
			return;
		}
		// This query covers office formats only; .pdf is left to the ebook query above.
		cursor = context.getContentResolver().query(Files.getContentUri("external"), projection,
				Files.FileColumns.DATA + " like '%.doc' or " + Files.FileColumns.DATA + " like '%.docx' or " + Files.FileColumns.DATA + " like '%.ppt' or " + Files.FileColumns.DATA + " like '%.xls' or " + Files.FileColumns.DATA + " like '%.pptx' or " + Files.FileColumns.DATA + " like '%.xlsx' or " + Files.FileColumns.DATA + " like '%.wps' ", null,
			sortOrder);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				File file;
				
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				
				file = new File(path);
				if (!file.exists()) {
					continue;
				}
				
				
				vs = new PackageSource();
				
				vs.displayName = file.getName();
				vs.path = path;
				vs.size = cursor.getLong(3);
				vs.lastModified = file.lastModified();
				vs.isCategory = false;
				vs.type = PackageScanner.classifyFile(vs.path);
				
				
				vs.source = TransferSource.buildImageUrl("other", vs.path);
				
				docList.add(vs);
			}
			cursor.close();
		}
		
		
		context = getActivity();
		if (context == null) {
			return;
		}
		// This query covers archive suffixes with no size limit, unlike the ebook query.
		cursor = context.getContentResolver().query(Files.getContentUri("external"), projection,
				Files.FileColumns.DATA + " like '%.zip' or " + Files.FileColumns.DATA + " like '%.rar' or " + Files.FileColumns.DATA + " like '%.7z' or " + Files.FileColumns.DATA + " like '%.iso' ", null,
			sortOrder);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				File file;
				
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				
				file = new File(path);
				if (!file.exists()) {
					continue;
				}
				
				
				vs = new PackageSource();
				
				vs.displayName = file.getName();
				vs.path = path;
				vs.size = cursor.getLong(3);
				vs.lastModified = file.lastModified();
				vs.isCategory = false;
				vs.type = PackageScanner.classifyFile(vs.path);
				
				vs.source = TransferSource.buildImageUrl("other", vs.path);
				
				archiveList.add(vs);
			}
			cursor.close();
		}
		
		context = getActivity();
		if (context == null) {
			return;
		}
		cursor = context.getContentResolver().query(Files.getContentUri("external"), projection,
				Files.FileColumns.DATA + " like '%.apk' ", null,
			sortOrder);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				File file;
				
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				
				file = new File(path);
				if (!file.exists()) {
					continue;
				}
				
				
				vs = new PackageSource();
				
				vs.displayName = file.getName();
				vs.path = path;
				vs.size = cursor.getLong(3);
				vs.lastModified = file.lastModified();
				vs.isCategory = false;
				// As in scanDirectory, APK entries are typed "app" and keyed by packageName after
				// applyPackage(null).
				vs.type = "app";
				
				vs.applyPackage(null);
				vs.source = TransferSource.buildImageUrl("app", vs.packageName);
				
				apkList.add(vs);
			}
			cursor.close();
		}
		
		context = getActivity();
		if (context == null) {
			return;
		}
		// SQLite evaluates 50*1024*1024 to 52,428,800 bytes, the same threshold scanDirectory
		// reaches by whole-MiB division.
		cursor = context.getContentResolver().query(Files.getContentUri("external"), projection,
				Files.FileColumns.SIZE + ">=50*1024*1024", null,
			sortOrder);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				File file;
				
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				
				file = new File(path);
				if (!file.exists()) {
					continue;
				}
				
				
				vs = new PackageSource();
				
				vs.displayName = file.getName();
				vs.path = path;
				vs.size = cursor.getLong(3);
				vs.lastModified = file.lastModified();
				vs.isCategory = false;
				vs.type = PackageScanner.classifyFile(vs.path);
				
				
				// Large files keep their classified type in the thumbnail key, and here
				// applyPackage(null) runs after source is built.
				vs.source = TransferSource.buildImageUrl(vs.type, vs.path);
				
				vs.applyPackage(null);
				
				largeList.add(vs);
			}
			cursor.close();
		}
	}
	
	
	@Override
	public String getTitle() {
		return AppContext.getInstance().getString(R.string.sdcard_share);
	}
	
	@Override
	public void startLoading() {
		super.startLoading();
		if (imageLoader != null) {
			imageLoader.setPaused(false);
		}
	}
	
	@Override
	public void onHidden() {
		if (imageLoader != null) {
			imageLoader.setPaused(true);
		}
	}
	
	@Override
	public void loadData() {
		startScan();
	}
	
	@Override
	public void refreshData() {
		// currentAdapter is set only by showRootList or showCategory, so this must not run before
		// one of them.
		currentAdapter.clearSelection();
	}
	
	@Override
	public void reloadItems() {
		SDCardCateAdapter adapter = currentAdapter;
		// Only a category list can have checked files, so the root menu is skipped.
		if (adapter != rootAdapter) {
			List<PackageSource> items = adapter.getCheckedItems();
			List<ImageView> thumbnails = adapter.getCheckedThumbnails();
			// The checked files and their thumbnails are handed on together. The count is then
			// reset and a zero-count event is posted.
			notifyItemsAndImages(items, thumbnails);
			adapter.setSelectedCount(0);
			adapter.postSelectedCountEvent(0);
		}
	}
	
	@Override
	public int getItemCount() {
		// instanceof is also false for null, so the count is 0 before any adapter is shown.
		int count = currentAdapter instanceof SDCardCateAdapter ? ((SDCardCateAdapter) currentAdapter).getSelectedCount() : 0;
		return count;
	}
	
	@Override
	public boolean consumeBackPress() {
		// Inside a category, back clears the selection, returns to the menu and reports the press
		// as handled. At the root it returns false so the caller handles it.
		if (currentAdapter != rootAdapter) {
			refreshData();
			showRootList();
			return true;
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate root view
		rootView = getActivity().getLayoutInflater().inflate(R.layout.layout_cate_container, (ViewGroup) getActivity().findViewById(R.id.main_layout), false);
		// rootView is inflated once here with attachToRoot false, so onCreateView can return the
		// same view each time.
		application = (LorbeToApplication) getActivity().getApplication();
		imageLoader = new ThumbnailLoader(getActivity(), R.drawable.ic_image_blank, 0);
		// Thumbnails are requested as squares whose side is the slide drawer piece height in
		// pixels.
		int dimension = getResources().getDimensionPixelOffset(R.dimen.slide_drawer_piece_height);
		imageLoader.setSize(dimension, dimension);
		// initViews reads from rootView, bindListeners needs the backButton found by initViews,
		// and loadRootIfEmpty sets an adapter on the listView, so this order is required.
		initViews();
		bindListeners();
		loadRootIfEmpty();
		
		// The initial visibility decides whether thumbnail loading starts unpaused or paused.
		if (userVisible) {
			startLoading();
		} else {
			onHidden();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because rootView is built in onCreate, each call returns the same view, and the list
		// keeps its adapter and state when the view is recreated.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so rootView alone is removed from the old parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new CateClickListener(this));
	}
	
	private void loadRootIfEmpty() {
		if (rootList.size() == 0) {
			loadRootEntries();
		}
	}
	
	private void initViews() {
		// The footer is inflated without a parent and added before any adapter is set, since
		// ListView on older platforms requires footers to be added before setAdapter.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_footer, null);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.cate_title_layout);
		backButton = (TextView) rootView.findViewById(R.id.cate_back_text);
		titleView = (TextView) rootView.findViewById(R.id.cate_title_text);
		emptyView = (TextView) rootView.findViewById(R.id.empty_text);
		listView = (MyListView) rootView.findViewById(R.id.cate_listview);
		// The empty text shows whenever the current adapter has no rows, and showCategory sets its
		// text and icon for each category.
		listView.setEmptyView(emptyView);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The thumbnail loader created in onCreate is released here.
		imageLoader.release();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		NoOpLogger.logError(SDCardCateFragment.class.getSimpleName());
		
		imageLoader.pause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		NoOpLogger.logDebug(SDCardCateFragment.class.getSimpleName());
		
		imageLoader.resume();
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Thumbnail loading is paused during touch scrolling and flinging, and it resumes once the
		// list comes to rest.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			imageLoader.setPaused(false);
		} else {
			imageLoader.setPaused(true);
		}
	}
	
	
}
