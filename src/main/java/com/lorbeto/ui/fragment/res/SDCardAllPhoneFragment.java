/*
 * Shows a file-browser tab over the device's mounted storage volumes and lets the user switch
 * volume, move between folders and act on a file. onCreate inflates the view once, finds and wires
 * the widgets, then asks StoragePaths for the mounted volumes to choose a root path and a category
 * (0 for the internal volume, 1 for the external one). Back presses, path-gallery clicks, load
 * callbacks and resume all end in setCurrentPath, which records the folder, switches panels and
 * starts a DirLoadTask. getDisplayPath and getRealPath convert between real paths and
 * label-prefixed display paths using the current root and category. Tapping a file opens a dialog
 * whose choices go to FileActionListener.
 */
package com.lorbeto.ui.fragment.res;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.intent.LoadListener;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;
import com.lorbeto.views.ConnectState.STATE;
import com.lorbeto.views.PathGallery;
import com.lorbeto.views.PathGallery.IPathItemClickListener;
import com.lorbeto.views.SharedFileBrowser;

import java.io.File;
import java.util.Map;

public class SDCardAllPhoneFragment extends BaseFragment implements
		LoadListener, IPathItemClickListener {
	/**
	 * Inflated once in onCreate and handed back by every onCreateView, so widget references stay
	 * valid across view recreation.
	 */
	private View rootView;
	private ImageView toggleButton;
	private LinearLayout storagePanelContainer;
	private TextView pathText;
	private FrameLayout browserPanel;
	SharedFileBrowser fileBrowser;
	private TextView emptyView;
	private View menuView;
	LinearLayout storagePanel;
	/**
	 * Last folder passed to setCurrentPath; compared against requested paths so the same folder is
	 * not reloaded.
	 */
	private String currentPath = "";
	/**
	 * 0 while the root is the internal volume, 1 for the external one, -1 until a root is chosen;
	 * it picks the label used in display paths.
	 */
	int pathCategory = -1;
	PathGallery pathGallery;
	private boolean firstLoad = true;
	/**
	 * Volume roots found by loadStorageRoots; they stay empty when no volume of that kind is
	 * reported.
	 */
	String externalPath = "";
	String internalPath = "";
	private String externalLabel = "";

	private String internalLabel = "";

	/**
	 * Attached to each row of the storage menu, whose tag holds that row's volume path.
	 */
	private View.OnClickListener itemClickListener = new FileBrowserClickListener(
			this);
	private final String externalStorageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	Handler handler = new RefreshHandler(this);
	/**
	 * Gate for setCurrentPath: cleared on entry, so later calls return at once until it is set
	 * true again.
	 */
	boolean canSetPath = true;

	/**
	 * Ignores an empty path. The category is stored and the root set before getDisplayPath runs,
	 * because that method reads both to build the label text.
	 */
	final void initFileBrowser(String paramString, int paramInt) {
		if (TextUtils.isEmpty(paramString))
			return;
		Logger.log("sdcard_share", "initFileBrowser-path-" + paramString
				+ "----category=" + paramInt);
		this.pathCategory = paramInt;
		this.fileBrowser.setRootPath(paramString);
		this.pathText.setText(getDisplayPath(paramString));
		setCurrentPath(paramString);
	}

	/**
	 * The arrow icon follows the menu state: up while the menu is shown, down while hidden.
	 */
	private void setMenuVisible(boolean visible) {
		this.menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.toggleButton.setImageResource(visible ? R.drawable.phone_up
				: R.drawable.phone_down);
	}

	/**
	 * Exactly one of the two containers is visible: true shows the storage panel container, false
	 * the browser container.
	 */
	void switchPanel(boolean flag) {
		if (flag) {
			this.storagePanelContainer.setVisibility(View.VISIBLE);
			this.browserPanel.setVisibility(View.GONE);
		} else {
			this.storagePanelContainer.setVisibility(View.GONE);
			this.browserPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 返回文件的相对路径
	 */
	final String getDisplayPath(String paramString) {
		// Null or empty input is returned as is.
		if (TextUtils.isEmpty(paramString))
			return paramString;
		String str1 = getCurrentRootPath();
		Logger.log("sdcard_share", "getDisplayPath=1==_currentPath=" + str1);
		Logger.log("sdcard_share", "getDisplayPath=1==exteranl_path="
				+ externalPath + "---internal_path--" + internalPath);
		int j = str1.length();
		Logger.log("sdcard_share", "getDisplayPath=2=" + paramString
				+ "=_currentPath=" + str1 + "---length=" + j);
		String str2;
		try {
			// The root prefix is cut by length only; a path shorter than the root throws here and
			// is returned unchanged. For example, root "/mnt/ext" and path "/mnt/ext/DCIM" with
			// category 1 and label "SD card" give "SD card/DCIM".
			str2 = paramString.substring(j);
		} catch (Exception e) {
			e.printStackTrace();
			return paramString;
		}

		String str3 = this.internalLabel;
		String str4 = this.externalLabel;
		Logger.log("sdcard_share", "getDisplayPath==" + paramString
				+ "---current_path_category=" + pathCategory + "=="
				+ "after=" + str2);
		Logger.log("sdcard_share", "internalSD==" + str3 + "---externalSD="
				+ str4);
		String str5;
		// Only category 0 uses the internal label; any other value, including the initial -1, uses
		// the external one.
		if (pathCategory == 0) {
			str5 = str3 + str2;
			paramString = str5;
		} else {
			str5 = str4 + str2;
			paramString = str5;
		}
		return paramString;
	}

	/**
	 * Inverse of getDisplayPath: "SD card/DCIM" with category 1 and root "/mnt/ext" becomes
	 * "/mnt/ext/DCIM". Text not starting with the current label is returned unchanged.
	 */
	private String getRealPath(String displayPath) {
		Logger.log("sdcard_share", "getRealPath=" + displayPath
				+ "--current_path_category=" + pathCategory);
		Logger.log("sdcard_share", "externalSd=" + externalLabel
				+ "--internalSD=" + internalLabel);
		String perfixName = externalLabel;
		if (this.pathCategory == 0) {
			perfixName = this.internalLabel;
		}
		Logger.log("sdcard_share", "displayPath=" + displayPath
				+ "--perfixName=" + perfixName);
		if (displayPath.startsWith(perfixName)) {
			int i = perfixName.length();
			String str2 = getCurrentRootPath() + displayPath.substring(i);
			return str2;
		}
		return displayPath;
	}

	/**
	 * Picks the dialog's type label: an exact match for the APK type, otherwise by top-level MIME
	 * prefix; null or empty types get the unknown-format string.
	 */
	private int getMimeTextRes(String paramString) {

		int iconRes = R.string.unknow_format;
		if (!TextUtils.isEmpty(paramString)) {
			if (paramString.equals("application/vnd.android.package-archive")) {
				iconRes = R.string.apk_format;

			} else if (paramString.startsWith("image")) {
				iconRes = R.string.pic_format;

			} else if (paramString.startsWith("video")) {
				iconRes = R.string.video_format;

			} else if (paramString.startsWith("audio")) {

				iconRes = R.string.video_format;
			}
		}
		return iconRes;
	}

	/**
	 * Mirrors getMimeTextRes branch for branch, so the icon and label shown for a type come from
	 * the same case.
	 */
	private int getMimeIconRes(String paramString) {

		int iconRes = R.drawable.default_file_icon_unknow;
		if (!TextUtils.isEmpty(paramString)) {
			if (paramString.equals("application/vnd.android.package-archive")) {
				iconRes = R.drawable.default_file_icon_apk;

			} else if (paramString.startsWith("image")) {
				iconRes = R.drawable.default_file_icon_picture;

			} else if (paramString.startsWith("video")) {
				iconRes = R.drawable.default_file_icon_video;

			} else if (paramString.startsWith("audio")) {

				iconRes = R.drawable.default_file_icon_video;
			}
		}
		return iconRes;
	}

	final void deleteFileAndMedia(String paramString) {
		if (TextUtils.isEmpty(paramString))
			return;
		File localFile = new File(paramString);
		// The MIME type is read before the file is deleted, while the file is still on disk.
		String str = FileUtil.getMimeTypeOfFile(getActivity(), localFile);
		FileUtils3.delete(localFile, false);

		// From API 11 one delete against the generic Files table, matched on the _data column,
		// removes the row whatever the media type.
		if (Build.VERSION.SDK_INT >= 11) {

			ContentResolver localContentResolver1 = getActivity()
					.getContentResolver();
			Uri localUri1 = MediaStore.Files.getContentUri("external");
			String[] arrayOfString1 = { localFile.getPath() };
			localContentResolver1.delete(localUri1, "_data = ?",
					arrayOfString1);
			return;
		}

		// Older versions have no generic table, so the row is removed from the images, audio or
		// video table chosen by MIME prefix; other types touch no table.
		if (!TextUtils.isEmpty(str)) {

			if (str.startsWith("image")) {

				ContentResolver localContentResolver3 = getActivity()
						.getContentResolver();
				Uri localUri3 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String[] arrayOfString3 = { paramString };
				localContentResolver3.delete(localUri3, "_data = ?",
						arrayOfString3);

			} else if (str.startsWith("audio")) {

				ContentResolver localContentResolver2 = getActivity()
						.getContentResolver();
				Uri localUri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				String[] arrayOfString2 = { paramString };
				localContentResolver2.delete(localUri2, "_data = ?",
						arrayOfString2);

			} else if (str.startsWith("video")) {

				ContentResolver localContentResolver4 = getActivity()
						.getContentResolver();
				Uri localUri4 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				String[] arrayOfString4 = { paramString };
				localContentResolver4.delete(localUri4, "_data = ?",
						arrayOfString4);
				return;

			}

		}

	}

	/**
	 * Path-gallery clicks come back to onPathItemClickListener, which maps the display path to a
	 * real one.
	 */
	private void bindListeners() {
		this.toggleButton.setOnClickListener(new RefreshClickListener(this));
		this.pathGallery.setPathItemClickListener(this);
	}

	private void initStoragePaths() {
		// Below API 9 no volume list is read; the primary external storage directory becomes the
		// root with category 1.
		if (Build.VERSION.SDK_INT >= 9) {
			loadStorageRoots();
		} else {
			externalLabel = getString(R.string.sd_card);
			useDefaultStorage();
		}
	}

	private void useDefaultStorage() {
		initFileBrowser(
				Environment.getExternalStorageDirectory().getAbsolutePath(), 1);
	}

	private void loadStorageRoots() {

		// Maps each mounted volume path to whether it is external.
		Map<String, Boolean> localMap = StoragePaths.getInstance()
				.getMountedVolumes(this.getActivity());

		if ((localMap == null) || (localMap.size() <= 0))//
			// 没有检测到sd卡
			// 卸载
			// 或其他，都默认设置内置用户目录
			{
				// With no volumes reported, both labels are set but neither volume path, so
				// goToSpecifiedPath cannot switch roots later; the primary storage directory
				// becomes the root with category 0.
				this.externalLabel = getString(R.string.sd_card);
				this.internalLabel = getString(R.string.phone_memory);
				initFileBrowser(externalStorageRoot, 0);

			} else {
			// One volume hides the toggle and roots the browser there; two or more show the toggle
			// and choose a default among the first two entries.
			int size = localMap.size();
			switch (size) {

			// 手机中只有一个盘符，要么是sd，要么是内置
			case 1:
				// 隐藏手机内置SD卡按钮
				toggleButton.setVisibility(View.GONE);
				for (Map.Entry<String, Boolean> localEntry : localMap
						.entrySet()) {
					String path = localEntry.getKey();

					boolean isExternal = localEntry.getValue();
					// 用户手机目录
					if (isExternal) {
						externalPath = path;
						externalLabel = getString(R.string.sd_card);
						initFileBrowser(path, 1);
					} else {
						internalPath = path;
						internalLabel = getString(R.string.phone_memory);
						initFileBrowser(path, 0);
					}
				}
				break;
			// 2盘符：内部sd卡和内置sd卡
			// 直接找快捷变量storage,通过它设置以哪个盘符为默认目录

			default:
				toggleButton.setVisibility(View.VISIBLE);
				int mapIndex = 0;
				for (Map.Entry<String, Boolean> localEntry : localMap
						.entrySet()) {
					// mapIndex counts entries read, so the loop stops before a third; if two
					// entries share the same flag, the later one overwrites the earlier.
					if (mapIndex > 1) {
						break;
					}
					String path = localEntry.getKey();
					boolean isExternal = localEntry.getValue();
					// 用户手机目录
					if (isExternal) {
						externalPath = path;
						externalLabel = getString(R.string.sd_card);

					} else {
						internalPath = path;
						internalLabel = getString(R.string.phone_memory);

					}
					mapIndex++;
				}

				// 得到应用设置的默认路纾
				String defaultPath = StoragePaths.getInstance().getRootPath();
				Logger.log("sdcard_share", "defaultStoragePath is " + defaultPath
						+ ", external path is " + externalPath);
				// The external volume wins when the app's configured root lies under it, e.g.
				// "/mnt/ext/app" under "/mnt/ext"; otherwise the internal volume is used.
				if (!TextUtils.isEmpty(defaultPath)
						&& defaultPath.startsWith(externalPath)) {
					initFileBrowser(externalPath, 1);
				} else if (!TextUtils.isEmpty(defaultPath)
						&& defaultPath.startsWith(internalPath)) {
					initFileBrowser(internalPath, 0);
				} else {
					initFileBrowser(internalPath, 0);
				}
				break;
			}

		}
	}

	/**
	 * Must run after rootView is inflated and before bindListeners and initStoragePaths, which use
	 * these fields; registers this fragment as the browser's listener and parent.
	 */
	private void findViews() {
		this.toggleButton = ((ImageView) this.rootView
				.findViewById(R.id.toggle));
		this.pathGallery = ((PathGallery) this.rootView
				.findViewById(R.id.parent_path));
		this.pathText = ((TextView) this.rootView.findViewById(R.id.path_text));
		this.fileBrowser = ((SharedFileBrowser) this.rootView
				.findViewById(R.id.file_browser));
		this.fileBrowser.setOnFileBrowserListener(this);
		this.fileBrowser.setParent(this);

		this.emptyView = ((TextView) this.rootView
				.findViewById(R.id.empty_view));
		this.fileBrowser.setEmptyView(this.emptyView);

		this.storagePanelContainer = ((LinearLayout) this.rootView
				.findViewById(R.id.storage_panel_container));
		this.browserPanel = ((FrameLayout) this.rootView
				.findViewById(R.id.browser_container));
		this.menuView = this.rootView.findViewById(R.id.storage_container);
	}

	/**
	 * Whatever root was last given to the browser through setRootPath.
	 */
	final String getCurrentRootPath() {
		return this.fileBrowser.getRootPath();
	}

	@Override
	public void startLoading() {
		super.startLoading();
		// Guarded for calls made before findViews has set the browser.
		if (this.fileBrowser != null)
			this.fileBrowser.setPauseWork(false);
	}

	@Override
	public void onLoaded(String paramString) {
		// Clears the selection before showing the folder the browser reports.
		refreshData();
		setCurrentPath(paramString);
	}

	@Override
	public void onItemClick(String paramString, int paramInt, View paramView) {

		File localFile = new File(paramString);

		String str = FileUtil.getMimeTypeOfFile(getActivity(), localFile);
		// Labels and icons are built in the same order so each entry lines up with its icon.
		int[] arrayOfInt1 = new int[3];
		arrayOfInt1[0] = R.string.share_file;
		arrayOfInt1[1] = getMimeTextRes(str);
		arrayOfInt1[2] = R.string.delete;

		int[] arrayOfInt2 = new int[3];
		arrayOfInt2[0] = R.drawable.default_file_icon_share;
		arrayOfInt2[1] = getMimeIconRes(str);
		arrayOfInt2[2] = R.drawable.default_file_icon_delete;

		// When not connected, a fourth Cancel entry is added to both arrays.
		if (ConnectState.getCurrentState() != STATE.STATE_CONNECTED) {
			arrayOfInt1 = new int[] { R.string.share_file,
					getMimeTextRes(str), R.string.delete, R.string.cancel };
			arrayOfInt2 = new int[] { R.drawable.default_file_icon_share,
					getMimeIconRes(str), R.drawable.default_file_icon_delete,
					R.drawable.default_file_icon_cancel };
		}
		new AndouDialog(getActivity())
				.setTitle(localFile.getName())
				.setItems(arrayOfInt2, arrayOfInt1,
						new FileActionListener(this, paramInt, paramView, str,
								localFile, paramString)).show();

	}

	@Override
	public void onHidden() {
		if (this.fileBrowser != null)
			this.fileBrowser.setPauseWork(true);
	}

	public void goToSpecifiedPath(String paramString) {
		Logger.log("sdcard_share", "goToSpecifiedPath=" + paramString
				+ "---mCurrentPath=" + this.currentPath);
		// A request for the folder already shown does nothing.
		String str = this.currentPath;
		if (str.equals(paramString))
			return;

		// The emptiness checks matter because every string starts with the empty string, so an
		// unset volume would otherwise claim any path. External is tried first; a path under
		// neither volume keeps the current root and category.
		if ((!TextUtils.isEmpty(this.externalPath))
				&& (paramString.startsWith(this.externalPath))) {
			this.fileBrowser.setRootPath(this.externalPath);
			this.pathCategory = 1;

		} else if ((!TextUtils.isEmpty(this.internalPath))
				&& (paramString.startsWith(this.internalPath))) {

			this.fileBrowser.setRootPath(this.internalPath);
			this.pathCategory = 0;

		}
		refreshData();
		setCurrentPath(paramString);
	}

	/**
	 * Does nothing; folder contents are loaded through setCurrentPath.
	 */
	@Override
	public void loadData() {

	}

	/**
	 * Synchronized with the canSetPath gate so a second call cannot start another load while the
	 * flag is cleared.
	 */
	public synchronized void setCurrentPath(String paramString) {

		if (!canSetPath)
			return;
		canSetPath = false;
		Logger.log("sdcard_share", "setCurrentPath=" + paramString
				+ "--mCurrentPath=" + this.currentPath);
		// A null or empty path falls back to the current root.
		if (TextUtils.isEmpty(paramString)) {
			paramString = getCurrentRootPath();
		}
		currentPath = paramString;
		switchPanel(true);
		new DirLoadTask(this, paramString)
				.execute(new Integer[0]);
	}

	@Override
	public void refreshData() {
		// Dropping the selection before navigation keeps items picked in one folder from carrying
		// into the next.
		this.fileBrowser.cancelSelect();
	}

	@Override
	public void reloadItems() {
		SharedFileBrowser localGirdView = this.fileBrowser;
		// Passes the current selection, items and their views, to the shared notifier.
		notifyItemsAndImages(localGirdView.getSelectedItems(),
				localGirdView.getSelectedViews());
	}

	@Override
	public int getItemCount() {

		// Returns 0 before the browser exists.
		if (this.fileBrowser != null)
			return this.fileBrowser.getSelectedCount();
		else
			return 0;

	}

	@Override
	public String getTitle() {

		return AppContext.getInstance().getString(R.string.share_phone);
	}

	protected void toggleStorageMenu() {

		// A second tap hides the menu.
		if (this.menuView.getVisibility() == View.VISIBLE) {
			setMenuVisible(false);
			return;
		}

		// Rows are built once and cached in storagePanel, so their order is fixed at first
		// opening.
		if (this.storagePanel == null) {

			this.storagePanel = ((LinearLayout) this.menuView
					.findViewById(R.id.sdcards));
			this.storagePanel.removeAllViews();

			// The first row is the current volume: category 1 lists external then internal, any
			// other category internal then external.
			boolean flag = this.pathCategory == 1;

			for (int index = 0; index < 2; index++) {

				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.browser_storage_item, null);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(flag ? this.externalLabel : this.internalLabel);
				view.setOnClickListener(this.itemClickListener);
				view.setTag(flag ? this.externalPath : this.internalPath);
				flag = !flag;
				this.storagePanel.addView(view);
			}
		}
		// The menu is shown only when rows exist.
		if (this.storagePanel.getChildCount() > 0)
			setMenuVisible(true);

	}

	/**
	 * 返回键：返回上一级目录
	 */
	@Override
	public boolean consumeBackPress() {
		// Asks the browser for the parent folder; an empty result or "/" is not consumed, so the
		// host handles the back key.
		String str = this.fileBrowser.up();
		if ((!TextUtils.isEmpty(str)) && (!"/".equals(str))) {
			goToSpecifiedPath(str);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * fragment生命周期 start
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Inflated here rather than in onCreateView so the widgets exist for initStoragePaths; the
		// main container only supplies layout parameters since attach is false.
		this.rootView = getActivity().getLayoutInflater().inflate(
				R.layout.share_phone_tab, (ViewGroup) getActivity()
						.findViewById(R.id.main), false);

		this.firstLoad = true;
		findViews();
		bindListeners();
		initStoragePaths();

		// userVisible decides whether the browser starts working or stays paused.
		if (this.userVisible) {
			startLoading();
		} else {
			onHidden();
		}
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {

		// A View can have only one parent, so the view is removed from its old parent before it
		// is returned again.
		ViewGroup localViewGroup = (ViewGroup) this.rootView.getParent();
		if (localViewGroup != null) {
			localViewGroup.removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the browser's work when the fragment is destroyed.
		this.fileBrowser.stop();
	}

	@Override
	public void onPathItemClickListener(String paramString) {

		// The gallery reports display paths, so the text is mapped back to a real path first.
		String str = getRealPath(paramString);
		Logger.log("sdcard_share", "onPathItemClickListener  paramString="
				+ paramString + "--mCurrentPath=" + currentPath + "--str="
				+ str);
		// 如果点击当前文件夹目录，则不做改变返回文件夹
		if (!currentPath.equals(str)) {
			refreshData();
			setCurrentPath(str);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NoOpLogger.logError("SDCardAllPhoneFragment");
		// Pauses the browser while the fragment is not in the foreground.
		this.fileBrowser.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		NoOpLogger.logDebug("SDCardAllPhoneFragment");
		Logger.log("sdcard_share", "sdcard ui onresume");
		// The folder is reloaded only when the show-hidden-files setting changed since the last
		// check; prefFlag keeps the value last applied, e.g. true now against false stored
		// triggers a reload.
		boolean flag = AppPreferences.isShowHiddenFile();
		if (flag != this.prefFlag) {
			this.prefFlag = flag;
			refreshData();
			setCurrentPath(this.currentPath);
		}
		this.fileBrowser.resume();
	}

}
