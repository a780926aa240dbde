/*
 * Full-screen pager for phone images, opened either with ImagePaths already filled or by an
 * ACTION_VIEW intent for an image URI. handleViewIntent resolves content and file URIs to a
 * MediaStore row and hands the cursor and the row's position to ImagePaths and extra_image;
 * failing that, it falls back to a single path, and images from some providers are first copied to
 * a temp file. onCreate then closes with a toast if there are no paths; otherwise it builds a
 * memory-only image loader and the pager. Taps toggle the top bar, which a background task also
 * hides, and pause and resume stop and restart the loader's work.
 */
package com.lorbeto.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.MediaFileScanner;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.core.cache.ExifUtils;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.core.cache.ImageLoader2;
import com.lorbeto.statistics.StatisticsFragmentActivity;
import com.lorbeto.ui.imageBrowser.HideToolbarsRunnable;
import com.lorbeto.ui.imageBrowser.ImagePaths;
import com.lorbeto.ui.imageBrowser.PhoneImageClickListener;
import com.lorbeto.ui.imageBrowser.ToolbarHideCallback;
import com.lorbeto.views.ConnectState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class PhoneImageDetailActivity extends StatisticsFragmentActivity
		implements View.OnClickListener,ToolbarHideCallback,PhoneImageClickListener{
	private ViewPager viewPager;
	private PhoneImageDetailPagerAdapter pagerAdapter;
	private ExifUtils dataProvider;

	private HideToolbarsRunnable hideTask;
	private TextView backText;
	private RelativeLayout topBar;
	
	boolean barsVisible;
	private ImageView loadingImage;
	private LinearLayout tipLayout;
	/**
	 * Copy of a provider image made by handleViewIntent; it is deleted at the next view intent and
	 * in onDestroy.
	 */
	private File tempFile;
	private String tempFilePath;
	/**
	 * Walks every image row, newest first, matching by _ID when queryType is 0 or by exact _data
	 * path when it is 1; any other type matches nothing. On a match, the row's position becomes
	 * extra_image in a fresh intent that replaces the activity's, and the cursor, still on that
	 * row, goes to ImagePaths; e.g. the third newest image gives extra_image 2. With no match or
	 * no cursor, a non-empty path becomes the only entry and an empty one leaves ImagePaths as it
	 * was.
	 */
	private void findImageInMediaStore(long id, String path , int queryType){
			String[] columns = { MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.DISPLAY_NAME,
					MediaStore.Images.ImageColumns.SIZE,
					MediaStore.Images.ImageColumns.DATE_MODIFIED,
					MediaStore.Images.ImageColumns.MIME_TYPE,
					MediaStore.Images.ImageColumns.TITLE };

			Cursor cursor = this.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, "date_added desc");
			if(cursor!=null){
			boolean isSelected = false ;
			while(cursor.moveToNext()){
				boolean equals = false ; 
				if(queryType==0){
					if(id ==cursor.getLong(0)){
						equals = true ;
					}
				}else if(queryType==1){
					if(path.equals(cursor.getString(1))){
						equals = true ;
					}
				}
				if(equals){
					// 找到的情况下
					Intent intent = new Intent();
					intent.putExtra("extra_image", cursor.getPosition());
					this.setIntent(intent);

					ImagePaths.loadPathsFromCursor(cursor);
					isSelected = true;
					break;
				}
				
			}
			// 没有找到呢	
			if (!isSelected) {
				if (!TextUtils.isEmpty(path)) {
					ImagePaths.setSinglePath(path);
				}
				cursor.close();
			}
			}else{
				if (!TextUtils.isEmpty(path)) {
					ImagePaths.setSinglePath(path);

				}
			}
		}
	/**
	 * tempFilePath must be set before this call. The whole stream is buffered in memory using
	 * 256-byte reads and then written in one go. An IOException is logged and any partial copy
	 * deleted, and the caller continues only if the file exists.
	 */
	private void copyUriToTempFile(String path){
		Uri uri = Uri.parse(path);
ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		
		InputStream inputStream = null;
		try {
			

			// open content uri as stream

			inputStream = this.getContentResolver().openInputStream(uri);
			byte[] tmpBuffer = new byte[256];

			// read returns -1 only at end of stream, which ends the loop; a zero-length read
			// writes nothing and reads again.
			int n = inputStream.read(tmpBuffer);

			while (n >= 0) {
				buffer.write(tmpBuffer, 0, n);
				n = inputStream.read(tmpBuffer);
			}
			byte[] data = buffer.toByteArray();

			FileOutputStream fos = new FileOutputStream(tempFilePath);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

		} catch (IOException e) {
			Logger.logInfo("image_detail", "copy failed: " + e.getMessage());
			new File(tempFilePath).delete();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	/**
	 * Only the top bar exists on this screen; showing it also restarts the auto-hide timer.
	 */
	void setBarsVisible(boolean flag) {
		
		if(flag){
			barsVisible = true ;
			topBar.startAnimation(createTopInAnimation());
			topBar.setVisibility(View.VISIBLE);
			startHideTimer();
		}else{
			barsVisible = false ; 
			topBar.startAnimation(createTopOutAnimation());
			 topBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Acts only on ACTION_VIEW intents whose type is absent or starts with image and whose data
	 * string is non-empty.
	 */
	private void handleViewIntent() {

		Intent intent = this.getIntent();
		String action = intent.getAction();
		if (!Intent.ACTION_VIEW.equals(action))
			return;
		String restoreImgType = intent.getType();
		if (!TextUtils.isEmpty(restoreImgType) && !restoreImgType.startsWith("image")) {
			return;
		}
		String uriString = intent.getDataString();

		if (TextUtils.isEmpty(uriString))
			return;
		
		// Removes any copy left by an earlier view intent before a new one may be made.
		FileUtil.deleteFile(this, tempFile);

		Logger.logInfo("image_detail", "uri is =" + uriString);
		long imgId = -1 ; 
		if(uriString.startsWith("content://")){
			
			if (uriString.contains("content://mms/part/")
					|| uriString.contains("content://com.android.email.attachmentprovider/")
					|| uriString.contains("content://downloads/all_downloads/")) {
				// these providers are not in the MediaStore, so copy the data to a temp file first
				tempFilePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/temp_"
						+ System.currentTimeMillis() + ".jpg";
				copyUriToTempFile(uriString);
				tempFile = new File(tempFilePath);

				// The copy is scanned so that the path lookup can find its row; if it is not
				// indexed yet, findImageInMediaStore falls back to the path alone. A failed copy
				// leaves no file, so no lookup is made.
				MediaFileScanner.scanFile(tempFile);
				if(tempFile!=null && tempFile.exists()){
					findImageInMediaStore(-1, tempFile.getAbsolutePath() , 1 );
					
					
				}
				
			}else{
			
			try {
				
				// Takes the last segment as the row id and drops any query, e.g. .../media/42?x=1
				// gives 42; a non-numeric segment throws, the exception is swallowed, and imgId
				// stays -1, so no lookup is made.
				String imageId = uriString.substring(uriString.lastIndexOf("/")+1);
				if(imageId.contains("?")){
					imgId = Long.valueOf(imageId.substring(0, imageId.indexOf("?")));
				}else{
					imgId = Long.valueOf(imageId);
				}
				
				
			} catch (Exception ex) {

			}
			
			if (imgId != -1) {
				findImageInMediaStore(imgId, "", 0);
			}
			
		}}else if(uriString.startsWith("file:")){
			File file = new File(URI.
					create(uriString.replaceAll(" ", "%20")));
			if(file.exists()){
			findImageInMediaStore(-1, file.getAbsolutePath(), 1);
		}}

		
	}

	private void bindViews() {
		loadingImage = (ImageView)findViewById(R.id.loadImg);
		tipLayout = (LinearLayout) findViewById(R.id.linear_tip);
		backText = (TextView) findViewById(R.id.title_back);
		viewPager = (ViewPager) findViewById(R.id.phonePhoto);
		topBar = (RelativeLayout)findViewById(R.id.topBar);
	}

	private void setListeners() {

		tipLayout.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	private void startHideTimer(){
		// cancel old hide task
		if (hideTask != null) {
			hideTask.cancel();
		}
		// create a new hide task
		hideTask = new HideToolbarsRunnable(this, 5000);
		new Thread(hideTask).start();
	}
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
	/**
	 * Moves the pager only when there are at least two images and the index is in range.
	 */
	public void onPageSelected(int arg0) {
		
		int length = dataProvider.getAdapter().getCount();
		
		if (length > 1&&arg0<length){
			
			Logger.logInfo("andou_image",
					"length is " + length + ",index=" + arg0);
			viewPager.setCurrentItem(arg0);
		}

	}
	@Override
	public void onImageTap(int position) {
		setBarsVisible(!barsVisible);
		
	}
	public ImageLoader2 getDataProvider() {
		return dataProvider;
	}
		

	@Override
	public void hideToolbars() {
		// Clearing the task afterwards means the next startHideTimer has nothing to cancel.
		setBarsVisible(false);
		hideTask =null;
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// Plays the same slide transition as the back button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.linear_tip:
			tipLayout.setVisibility(View.GONE);
			// Storing the flag stops onCreate from showing the tip again.
			AppPreferences.setFirstSlide(this, true);
			break;
		case R.id.title_back:
			PhoneImageDetailActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_image_detail);
		// Must run before the empty check, because a view intent is what fills ImagePaths; without
		// paths the screen closes with a toast before any view is bound.
		handleViewIntent();
		
		if (ImagePaths.paths == null || ImagePaths.paths.size() == 0) {
			Toast.makeText(this, R.string.could_not_loading, Toast.LENGTH_LONG)
					.show();
			
			this.finish();
			return;
		}
		bindViews();
		setListeners();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mImageThumbSize = dm.heightPixels;
		int mImageThumbSpacing = dm.widthPixels;
		android.util.Log.d("test", "height=" + mImageThumbSize + ",width="
				+ mImageThumbSpacing);

		

		dataProvider = new ImageLoader(this,
				mImageThumbSpacing, mImageThumbSize);

		dataProvider.setAdapter(ImagePaths.adapter);
		
		// Memory-only cache using a tenth of the budget, with disk caching off.
		ImageConfig config = new ImageConfig(this,"",false);
		config.setMemCachePercent(0.1f);
		config.diskCacheEnabled = false;

		ImageCache cache = new ImageCache(config);
		dataProvider.setImageCache(cache);
		
		dataProvider.setFadeIn(false);

		
		// The swipe tip, with its spinning image, appears only while connected and until the user
		// has dismissed it once.
		if(ConnectState.getCurrentState() ==ConnectState.STATE.STATE_CONNECTED&&
				!AppPreferences.isFirstSlide(this)){
			
			tipLayout.setVisibility(View.VISIBLE);
			Animation rotateAnimation =AnimationUtils.loadAnimation(this, R.anim.rotate_anin_slid);
			loadingImage.setAnimation(rotateAnimation);
			
		}
		pagerAdapter = new PhoneImageDetailPagerAdapter(
				this, getSupportFragmentManager(),
				dataProvider.getAdapter().getCount());

		viewPager.setAdapter(pagerAdapter);
		viewPager
				.setPageMargin((int) getResources().getDimension(R.dimen.page_margin_width));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set either by the launching caller or by findImageInMediaStore through setIntent.
		int currentIndex = getIntent().getIntExtra("extra_image", -1);
		if (currentIndex != -1) {
			viewPager.setCurrentItem(currentIndex);
		}
		
		
		startHideTimer();
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// dataProvider is still null when onCreate closed early for lack of paths.
		if(dataProvider!=null)
		dataProvider.getImageCache().clearMemoryCache();
		
		// Removes the temp copy made for provider URIs, if any.
		FileUtil.deleteFile(this, tempFile);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause disk cache access to ensure we don't read from in or write to the
		// disk cache while the activity is paused.
		NoOpLogger.stop(this);
		// While the activity is hidden, loader work is paused, pending cache writes are flushed
		// and running tasks are told to exit early; onResume clears both flags.
		dataProvider.setPauseWork(true);
		dataProvider.getImageCache().flush();

		dataProvider.setExitTasksEarly(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NoOpLogger.start(this);
		
		dataProvider.setPauseWork(false);
		dataProvider.setExitTasksEarly(false);
		
	}

	

}
