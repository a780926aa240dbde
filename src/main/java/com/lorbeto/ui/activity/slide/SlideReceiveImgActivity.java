/*
 * The receiving screen for a slid image. It shows the file named by the intent's "path" extra and
 * moves a ShowImgLayout in step with SlideImageEvent percentage messages delivered through
 * EventBus. A finished drag of 50 or more settles on screen 0 and reveals the save and delete
 * controls; below 50 the view returns to screen 1, and "back" closes the screen. Saving moves the
 * file into the image folder and deleting removes it; both then finish with the same slide
 * transition.
 */
package com.lorbeto.ui.activity.slide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.MediaFileScanner;
import com.lorbeto.core.phone.waiter.SlideImageEvent;
import com.lorbeto.core.phone.waiter.SlideImageHandler;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.statistics.StatisticsFragmentActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SlideReceiveImgActivity extends StatisticsFragmentActivity{

    private ShowImgLayout slideLayout;
    private TextView saveButton;
    private TextView deleteButton;
    private ImageView imageView;
    private ProgressWheel progressWheel;
    private TextView hintText;
    private LinearLayout loadingLayout;
    private LinearLayout resultLayout;
    private ThumbnailLoader imageLoader;
    /**
     * Static, so a later instance whose intent has no path keeps showing and saving the previous
     * file.
     */
    private static String currentFilePath;
    /**
     * The last applied percentage, used as the start point of the next animation.
     */
    private int oldPercent = 0;
    /**
     * The most recent percentage; the "end" message compares it with 50.
     */
    private int newPercent = 0;
    /**
     * Lets onResume signal SlideImageHandler only on the first resume of this instance.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_receive_img_activity);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists; the alive flag is cleared there as well.
        EventBus.getDefault().register(this);
        AppPreferences.setSlideImageAlive(true);
        Logger.log("slide", "---------onCreate---------");
        imageLoader = new ThumbnailLoader(this,0,1);
        slideLayout = (ShowImgLayout) findViewById(R.id.slide_layout);
        resultLayout = (LinearLayout) findViewById(R.id.slide_select_layout);
        imageView = (ImageView) findViewById(R.id.show_image);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.VISIBLE);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintText.setVisibility(View.VISIBLE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        saveButton = (TextView) findViewById(R.id.save_button);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        saveButton.setOnClickListener(new SaveClickListener(this));
        // Runs after slideLayout is found, because loadImage checks the layout's current screen.
        loadImage(getIntent());
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

	final void saveAndExit() {
		saveToImageDirectory();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Closes the screen in every case. A toast appears only when an existing file was there to
	 * delete, and it reports whether FileUtils3.delete succeeded.
	 */
	final void deleteCurrentFile() {

		File currentFile = null;
		if (!TextUtils.isEmpty(currentFilePath)) {
			currentFile = new File(currentFilePath);
		}

		if (null != currentFile && currentFile.exists()) {
			boolean deleted = FileUtils3.delete(currentFile,
					true);
			if (deleted) {
				Toast.makeText(this, R.string.fileexplorer_delete_succeed,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.fileexplorer_delete_failed,
						Toast.LENGTH_SHORT).show();
			}
		}

		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /**
     * Returns -1 when an input is empty, the source is missing, the target folder is missing or
     * is a file, or the copy fails (the source is then kept). Otherwise it returns 1 after the move
     * or copy step.
     */
    private int copyToFolder(String filePath, String folder) {

        int result = -1;
        Logger.log("slide", "filePath=" + filePath
                + ",toFolder=" + folder);

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(folder)) {
            Logger.log("slide", "{SOME_INPUT_UNLL}");
            return result;
        }

        // Retrieve source file
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            Logger.log("slide", "{sourceFile is null}");
            return result;
        }

        // Retrieve target folder
        File toFolderFile = new File(folder);
        if (!toFolderFile.exists()) {
            Logger.log("slide", "{toFolderFile is not exists}");
            return result;
        }

        if (toFolderFile.isFile()) {
            Logger.log("slide", "{toFolderFile is File}");
            return result;
        }

        String targetFilePath;
        File targetFile;

        // The target keeps the source file's name; the folder string is used as given, with a
        // slash appended.
        targetFilePath = folder + "/" + sourceFile.getName();
        targetFile = new File(targetFilePath);

        Logger.log("slide", "targetFilePath is " + targetFilePath);


		// Move directly when document access is granted, otherwise copy and delete the source
		if (FileUtils3.needsDocumentAccess()) {

			boolean hasDocAccess = FileUtils3.hasDocumentAccess(folder, this);
			// With document access the file is moved in one step; otherwise it is copied and the
			// source is deleted.
			if (hasDocAccess) {

				FileUtils3.moveFile(sourceFile, targetFile);
			} else {

				if (!FileUtil.copyFilesToDir(folder, filePath)) {
					return result;
				}

				// Delete path
				FileUtil.deleteFile(this, sourceFile);
			}
		} else {
			if (!FileUtil.copyFilesToDir(folder, filePath)) {
				return result;
			}

			// Delete path
			FileUtil.deleteFile(this, sourceFile);
		}

		// The scan runs after either branch; its result only affects logging, never the returned
		// value.
		if (MediaFileScanner.scanFile(targetFile) == 1) {
				Logger.log("slide", "Re-run-media-scanner, File is [" + targetFile.getName()+"]");
		}
		result = 1;

        return result;
    }

    private String getFilePathFromIntent(Intent intent) {
        String filePath = intent.getStringExtra("path");
        Logger.log("slide","getFilePath filePath = " + filePath);
		// An empty extra and a missing extra both come back as null.
		if (!TextUtils.isEmpty(filePath)) {
			return filePath;
		}
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        imageLoader.release();
        AppPreferences.setSlideImageAlive(false);
    }

    /**
     * EventBus calls this on the main thread for each posted SlideImageEvent; only type 1 carries
     * percentage text.
     */
    public void onEventMainThread(SlideImageEvent event) {
        if(event.getType() == 1) {
            final String percentInfo = event.getPercentInfo();
            handlePercent(percentInfo);
        }
    }

    private void handlePercent(String percent) {
        Logger.log("slide", "percent is " + percent);
        if (TextUtils.isEmpty(percent)) {
            return;
        }
        // The first non-empty message hides the loading view for good.
        loadingLayout.setVisibility(View.GONE);
        // Only plain digit strings count as percentages; any other text is ignored unless it is
        // "end" or "back".
        if (TextUtils.isDigitsOnly(percent)) {
            Logger.log("Slide", "Slide is new " + percent);
            newPercent = Integer.valueOf(percent);
            Logger.log("Slide", "old_percent is " + oldPercent+ " new_percent " + newPercent);
            // Passing the new value first animates from oldPercent's offset to newPercent's. With
            // width 1000, old 20 and new 35 scroll from 800 to 650.
            slideLayout.scrollByPercent(newPercent, oldPercent);
            oldPercent = newPercent;
            return;
        }
        if ("end".equals(percent)) {
            // A release at 50 or more settles on screen 0 and shows the save and delete row.
            if (newPercent >= 50) {
                slideLayout.scrollToScreen(0);
                resultLayout.setVisibility(View.VISIBLE);
            } else if (newPercent < 50) {
                slideLayout.scrollToScreen(1);
            }
            return;
        }
        if ("back".equals(percent)) {
            SlideReceiveImgActivity.this.finish();
            return;
        }
    }

    private void loadImage(Intent intent) {
        final String filePath = getFilePathFromIntent(intent);
        if(!TextUtils.isEmpty(filePath))
            currentFilePath = filePath;
		Logger.log("slide", " filePath = " + currentFilePath);
        // The image is drawn only while the layout is on screen 1, its starting page.
        if (!TextUtils.isEmpty(currentFilePath) && slideLayout.getCurrentScreen() == 1) {
            imageLoader.display(imageView, currentFilePath);
        }
    }

    private void saveToImageDirectory() {
		String imageFolder = StoragePaths.getInstance().getTypePath(
				"image");
		// The image folder exists only once something was received into it.
		new File(imageFolder).mkdirs();

		// copyToFolder returns 1 only on success, so the toast with the folder path appears only
		// then.
		int result = copyToFolder(currentFilePath, imageFolder);
		if (result == 1) {
			Toast.makeText(
					this,
					getString(R.string.fileexplorer_receive_save_to_dir)
							+ imageFolder, Toast.LENGTH_SHORT).show();
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a "percent" extra saves the current image, then replaces this instance
        // with a new one started from that intent.
        if (TextUtils.isEmpty(intent.getStringExtra("percent"))) {
            saveToImageDirectory();
            imageLoader.pause();
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageLoader.resume();
        // Runs once per instance, on its first resume.
        if (firstResume) {
            firstResume = false;
            SlideImageHandler.setImageReturned(true);
        }
    }
}
