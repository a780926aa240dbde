/*
 * Full-screen pager that shows images from the shared ImagePaths list while a PC is connected, and
 * reports what the user does to the PC by posting PCBaseEvent messages on the EventBus. onCreate
 * builds an image loader with a memory and disk cache over ImagePaths.adapter, sizes the pager
 * from its count and jumps to the extra_image index. onPageSelected sends the image at an in-range
 * position to the PC and writes a history record, while delete tells the PC, removes the file and
 * drops its MediaStore row. Tapping toggles the top and bottom bars, which a background hide task
 * also hides. When ImageScanner returns a new list, the shared paths are replaced and a pager
 * reload is posted.
 */
package com.lorbeto.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.cache.ExifUtils;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.statistics.StatisticsFragmentActivity;
import com.lorbeto.ui.fragment.PcConnectSuccessFragment;
import com.lorbeto.ui.fragment.res.control.ImageCallback;
import com.lorbeto.ui.fragment.res.control.ImageScanner;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;
import com.lorbeto.ui.imageBrowser.HideToolbarsRunnable;
import com.lorbeto.ui.imageBrowser.ImageClickListener;
import com.lorbeto.ui.imageBrowser.ImagePaths;
import com.lorbeto.ui.imageBrowser.ToolbarHideCallback;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import java.io.File;
import java.util.List;

public class PcImageDetailActivity extends StatisticsFragmentActivity implements View.OnClickListener, ImageCallback,ToolbarHideCallback,ImageClickListener{
	
	/**
	 * Created once in onCreate with this activity as its callback; reportSourceType starts its
	 * loads, whose results come back through onImagesLoaded.
	 */
	private ImageScanner resourceController;
	ViewPager viewPager;
	PcImageDetailPagerAdapter adapter;
	/**
	 * Holds the ImageLoader built in onCreate; onImagesLoaded rebinds it to the replaced
	 * ImagePaths.adapter.
	 */
	ExifUtils dataProvider;
	private LinearLayout backButton;
	private LinearLayout deleteButton;
	private LinearLayout sendButton;
	TextView counterText;
	private final String tag = "PcImageDetailActivity";
	private final String imageFolder = "images";

	private RelativeLayout topBar;

	private RelativeLayout bottomBar;
	
	/**
	 * The pending auto-hide task, kept so startHideTimer can cancel it before starting another;
	 * hideToolbars clears it.
	 */
	private HideToolbarsRunnable hideTask;
	/**
	 * Starts true because both bars are visible when the layout first shows; onImageTap flips it
	 * through setBarsVisible.
	 */
	private boolean barsVisible = true ; 

	ProgressBar loadingBar;

	PhotoUtil imageNameResolver = null;

	/**
	 * Page count read once in onCreate and handed to the pager adapter.
	 */
	int imageCount = 0;
	/**
	 * Index that the send actions use; it is -1 when the launch intent carried no extra_image and
	 * no page has been selected since.
	 */
	int currentIndex;

	/**
	 * The flag is set before the bars animate, so the next tap toggles the other way. Showing
	 * restarts the auto-hide timer so the bars disappear again after the delay; hiding starts no
	 * timer.
	 */
	private void setBarsVisible(boolean flag) {
		
		if(flag){
			barsVisible = true ;
			topBar.startAnimation(createTopInAnimation());
			topBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(createBottomInAnimation());
			bottomBar.setVisibility(View.VISIBLE);
			startHideTimer();
		}else{
			barsVisible = false ; 
			topBar.startAnimation(createTopOutAnimation());
			 topBar.setVisibility(View.GONE);
			bottomBar.startAnimation(createBottomOutAnimation());
			bottomBar.setVisibility(View.GONE);
		}
		
	}

	/**
	 * String.valueOf turns a null item into the text "null", so callers always get a non-null
	 * string for any index the adapter accepts.
	 */
	private String getImagePath(int index) {
		return String.valueOf(ImagePaths.adapter.getItem(index));
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.imagePager);
		deleteButton = (LinearLayout) findViewById(R.id.ly_delete);
		sendButton = (LinearLayout) findViewById(R.id.ly_send);
		backButton = (LinearLayout) findViewById(R.id.ly_back);
		counterText = (TextView) findViewById(R.id.counter_text);
		loadingBar = (ProgressBar) findViewById(R.id.load_progress);
		topBar = (RelativeLayout)findViewById(R.id.topBar);
		bottomBar = (RelativeLayout)findViewById(R.id.bottomBar);
	}

	private void setListeners() {
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PcImageDetailPageListener(this));
	}

	/**
	 * Uses the pager's own position rather than currentIndex; a negative position yields an empty
	 * path, which deleteCurrentImage treats as nothing to delete.
	 */
	private String getCurrentImagePath() {
		int currentPosition = this.viewPager.getCurrentItem();
		if (currentPosition < 0) {
			return "";
		}
		return String.valueOf(ImagePaths.adapter.getItem(currentPosition));
	}

	/**
	 * The PC is told first, then the file is deleted, then the MediaStore row is removed. Returns
	 * the number of rows removed: 0 when the path is empty or no row matched. The path is passed
	 * as a selection argument and matched exactly.
	 */
	final int deleteCurrentImage() {
		int result = 0;
		String imagePath = getCurrentImagePath();
		if (!TextUtils.isEmpty(imagePath)) {
			de.greenrobot.event.EventBus.getDefault().post(
					new PCBaseEvent("DefaultSendMsg",
							PcEventMessages.deleteImageMessage(imagePath)));
			FileUtils3.delete(new File(imagePath), false);
			// Remove item from the MediaStore

			if (Build.VERSION.SDK_INT >= 11) {
				result = getContentResolver().delete(
						MediaStore.Files.getContentUri("external"),
						"_data = ?",
						new String[] { imagePath });
			} else {
				result = getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"_data = ?",
						new String[] { imagePath });
			}
		}
		return result;
	}

	/**
	 * Nothing is shown while finishing, since a dialog cannot be attached to a window that is
	 * going away; the yes or no choice is handled by PcImageDetailDialogCallback.
	 */
	private void confirmDelete() {
		if (this.isFinishing()) {
			return;
		}
		new MaterialDialog.Builder(this,
				1)
				.content(R.string.text_sure_delete)
				.contentColorRes(R.color.txt_popup_content)
				.positiveText(R.string.btn_yes)
				.positiveColorRes(R.color.btn_background_0095da)
				.negativeText(R.string.btn_no)
				.negativeColorRes(R.color.btn_background_0095da)
				.callback(new PcImageDetailDialogCallback(this)).show();
	}

	/**
	 * Keeps one hide task at a time: the previous one is cancelled, then a new task with this
	 * activity as ToolbarHideCallback and a 5000 ms value runs on its own thread.
	 */
	private void startHideTimer(){
		// cancel old hide task
		if (hideTask != null) {
			hideTask.cancel();
		}
		// create a new hide task
		hideTask = new HideToolbarsRunnable(this, 5000);
		new Thread(hideTask).start();
	}
	/**
	 * Slides the view from one of its own heights above to its resting place in 300 ms; the out
	 * variant reverses this, and the bottom pair uses one height below instead.
	 */
	private Animation createTopInAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f
			);
		animation.setDuration(300);
		return animation;
	}
	private Animation createTopOutAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f
			);
		animation.setDuration(300);
		return animation;
	}
	private Animation createBottomInAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f
			);
		animation.setDuration(300);
		return animation;
	}	
	private Animation createBottomOutAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f
			);
		animation.setDuration(300);
		return animation;
	}
	
	/**
	 * ImageScanner delivers results here. Results are ignored while finishing, and a null list
	 * closes the screen. The shared paths are replaced and rebound before the pager reload is
	 * posted 300 ms later.
	 */
	@Override
	public void onImagesLoaded(List<NamedSource> sources,
	        List<SourceDetail> sourceDetails) {
		if(this.isFinishing()){
			return;
		}
		 
		if(sources==null){
			finish();
			return;
		}
		ImagePaths.loadPathsFromList(sources);

		dataProvider.setAdapter(ImagePaths.adapter);

		// new Handler() binds to the calling thread's Looper, so the delayed reload runs on the
		// thread that delivered the results, 300 ms later.
		Handler imgHandler = new Handler();
		imgHandler.postDelayed(new PcImageDetailLoader(this),300);

		
	}
	
	/**
	 * Ignores an empty list and positions past the end, e.g. position 5 with 5 images; otherwise
	 * it records the index for the send button and sends that image to the PC.
	 */
	public void onPageSelected(int position) {

		int length = dataProvider.getAdapter().getCount();

		if (length < 1 || position >= length) {
			return;
		}
		this.currentIndex = position;
		Logger.logDebug(
				tag,
				"Swipe up length is " + length + ",index=" + position);
		sendImage(position);
	}

	/**
	 * Posts the same image message as sendImage but with kind 3, and with no file check or history
	 * record; the JSON part is empty until onCreate has set imageNameResolver.
	 */
	public void sendImageDeleted(int index){
		String path = getImagePath(index);
		
		String imgjson = imageNameResolver == null ? ""
				: imageNameResolver.buildPhotoJson(path);
		
		de.greenrobot.event.EventBus.getDefault()
		.post(
				new PCBaseEvent(
						"DefaultSendMsg",
						PcEventMessages
								.sendImageMessage(
										path,3,imgjson)));
	}
	/**
	 * Same as sendImageDeleted but with kind 2.
	 */
	public void sendImageShared(int index){
		String path = getImagePath(index);
		String imgjson = imageNameResolver == null ? ""
				: imageNameResolver.buildPhotoJson(path);
		de.greenrobot.event.EventBus.getDefault()
		.post(
				new PCBaseEvent(
						"DefaultSendMsg",
						PcEventMessages
								.sendImageMessage(
										path,2,imgjson)));
	}
	/**
	 * Does nothing when the file no longer exists. Otherwise it posts the image message with kind
	 * 1, then stores a transfer record in HistoryManager whose start and end times are both taken
	 * at the moment of sending, with status 2 and progress 0.
	 */
	public void sendImage(int index) {
		String path = getImagePath(index);
		String imgjson = "";
		final File file = new File(path);
		if (file.exists()) {
			String fileName = file.getName();
			long now = System.currentTimeMillis();
			// send image to pc
			imgjson = imageNameResolver == null ? ""
					: imageNameResolver.buildPhotoJson(path);
			de.greenrobot.event.EventBus.getDefault()
			.post(
					new PCBaseEvent(
							"DefaultSendMsg",
							PcEventMessages
									.sendImageMessage(
											path,1,imgjson)));
		
			TransferFileInfo info = new TransferFileInfo();
			info.retryCount = 0;
			info.note =DateUtils.formatDate(now, "yyyy/MM/dd");
			info.category = "image";
			info.extra="";
			info.filePath = path; // from
			info.direction = 1; // file is sent to pc
			info.totalSize = file.length();//not used in history ui

			info.fileName = fileName; // file name
			info.sourceName = getString(R.string.wifi_p2p);
			info.taskId="sc1377164770187";
			info.selected= false;
			info.startTime=now;
			info.errorCode=0;
			info.remoteAddress="";

			info.progress = 0;
			info.endTime = System.currentTimeMillis();
			info.deviceName="PC";
			info.senderAddress = getPackageName();
			info.fileType = 0;
		
			info.setStatus(2);
		HistoryManager.getInstance().addRecord(info);
			
		}

	}

	/*
	 * Reloads the source (camera or gallery) of the page currently shown on the PC connection screen.
	 */
	public void reportSourceType() {
		Logger.logDebug(tag, "PcConnectSuccessFragment.currentPageIndex="+PcConnectSuccessFragment.currentPage);
		// Pages other than 1 and 2 start no load.
		if (PcConnectSuccessFragment.currentPage ==1) {
			resourceController.startLoading("camera");
		} else if (PcConnectSuccessFragment.currentPage == 2) {
			resourceController.startLoading("gallery");
		}
	}
	
	@Override
	public void onImageTap(int position) {
		// Any tap, whatever the position, toggles both bars.
		setBarsVisible(!barsVisible);
		
	}

	@Override
	public void hideToolbars() {
		setBarsVisible(false);
		// Dropping the finished task means the next startHideTimer has nothing left to cancel.
		hideTask = null;
	}
	public ExifUtils getDataProvider() {
		return dataProvider;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PcImageDetailActivity.this.finish();
	}

	/**
	 * The send button and the bottom bar both send currentIndex, as last set by onPageSelected or
	 * by the extra_image value, or the pager's current item when neither has set it.
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.ly_back:
			PcImageDetailActivity.this.finish();
			break;

		case R.id.ly_delete:
			confirmDelete();
			break;
		case R.id.ly_send:
		case R.id.bottomBar:
			sendImage(this.currentIndex < 0 ? viewPager.getCurrentItem() : this.currentIndex);
			break;
		}
	}

	/**
	 * Views must be bound before listeners are set, and the loader needs its adapter before the
	 * count is read; the pager keeps that count even if ImagePaths changes later. The loader gets
	 * the display width and height, a quarter of the memory-cache budget and a disk cache in the
	 * images folder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pc_image_detail);
		bindViews();
		setListeners();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mImageThumbSize = dm.heightPixels;
		int mImageThumbSpacing = dm.widthPixels;
		imageNameResolver = new PhotoUtil();

		dataProvider = new ImageLoader(
				this,
				mImageThumbSpacing,
				mImageThumbSize);

		dataProvider
				.setAdapter(ImagePaths.adapter);

		ImageConfig config = new ImageConfig(this, imageFolder);
		config.setMemCachePercent(0.25f);
		config.diskCacheEnabled = true;

		ImageCache cache = new ImageCache(config);
		dataProvider.setImageCache(cache);

		dataProvider.setFadeIn(false);

		imageCount = dataProvider.getAdapter().getCount();

		adapter = new PcImageDetailPagerAdapter(
				this, getSupportFragmentManager(),
				imageCount);

		viewPager.setAdapter(adapter);
		viewPager
				.setPageMargin((int) getResources().getDimension(R.dimen.page_margin_width));


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


		// 把Intent传过来的参数取出
		currentIndex = getIntent().getIntExtra("extra_image", -1);
		if (currentIndex != -1) {
			viewPager.setCurrentItem(currentIndex);
		}
		// Shows a one-based position, e.g. index 2 of 10 gives 3/10; without extra_image it reads
		// 0/10.
		counterText
				.setText(currentIndex + 1 + "/" + dataProvider.getAdapter().getCount());
		startHideTimer();
		
		// Built last, with this activity as its callback; nothing in onCreate starts a load.
		if(resourceController ==null){
			resourceController = new ImageScanner(this);
			resourceController.setCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the loader's memory cache and tells the PC the viewer has closed before the
		// activity is torn down.
		dataProvider.getImageCache().clearMemoryCache();

		de.greenrobot.event.EventBus.getDefault()
		.post(
				new PCBaseEvent(
						"DefaultSendMsg",
						PcEventMessages
								.imageCloseMessage()));
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
