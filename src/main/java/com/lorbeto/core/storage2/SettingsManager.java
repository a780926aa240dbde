/*
 * Singleton holding the application Context plus its Resources, ContentResolver and
 * PackageManager, with thin helpers over them: raw resources and assets, video rotation metadata,
 * media rescans, file-size and date formatting, APK package names and screen size. init must run
 * before any helper that reads these fields, since they stay null until then. formatDate is static
 * and needs no setup.
 */
package com.lorbeto.core.storage2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.lorbeto.core.RawResources;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class SettingsManager
{
	private static SettingsManager instance;
	private Context context;
	private Resources resources;
	private ContentResolver contentResolver;
	private PackageManager packageManager;
	private final String tag = SettingsManager.class.getSimpleName();

	public SettingsManager() {}

	public static SettingsManager getInstance()
	{
		if (instance == null)
			instance = new SettingsManager();
		return instance;
	}
	
	/**
	 * Formats epoch milliseconds in the default time zone, e.g. 0 gives "1970-01-01 00:00:00"
	 * under UTC; a fresh SimpleDateFormat per call avoids sharing one, since that class isn't
	 * thread-safe.
	 */
	public static String formatDate(long timeStamp)
	{
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
		return sdf.format(timeStamp);
	}

	public InputStream openRawResource(int resourceId)
	{
		return resources.openRawResource(resourceId);
	}

	public InputStream openAsset(String path) throws IOException
	{
		return context.getAssets().open(path);
	}

	/**
	 * Returns the video rotation in degrees as a string, or "0" below API 17 or when reading
	 * throws; on API 17 and later a missing rotation tag makes extractMetadata return null, which
	 * is passed on.
	 */
	public String getMediaMetadata(Uri uri)
	{
		String rotation = "0";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					retriever.setDataSource(context, uri);
					rotation = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				}
			} catch (Exception ignored) {
			} finally {
				// Released in finally so the native retriever is freed even when setDataSource
				// fails.
				if (retriever != null) {
					try {
						retriever.release();
					} catch (java.io.IOException ignored) {
					}
				}
			}
		}

		return rotation;
	}

	public void init(Context context)
	{
		this.context = context;
		this.resources = this.context.getResources();
		this.contentResolver = this.context.getContentResolver();
		this.packageManager = context.getPackageManager();
	}
	/**
	 * Asks MediaFileScanner to scan the file and logs at info only when it returns 1; other
	 * results pass silently, and exceptions are logged rather than rethrown.
	 */
	public void rescanMedia(File f)
	{
		int ret;

		try {
			ret = MediaFileScanner.scanFile(f);
			if (ret == 1) {
				Logger.info(tag, "Re-run-media-scanner, File is [" + f.getName() + "]");
			}
		}
		catch (Exception e) {
			Logger.error(tag, "MediaFileScanner.sanning(output, androidContext) , output=" + f);
		}
	}
	public ContentResolver getContentResolver()
	{
		return contentResolver;
	}
	public Bitmap decodeResource(int resourceId)
	{
		return BitmapFactory.decodeResource(resources, resourceId);
	}
	public String formatFileSize(long size)
	{
		return Formatter.formatFileSize(context, size);
	}
	/**
	 * Reads the package name from an APK file on disk without installing it; empty string when the
	 * archive can't be parsed.
	 */
	public String getApkPackageName(String path)
	{
		String packageName = "";
		PackageInfo info = packageManager.getPackageArchiveInfo(path,  PackageManager.GET_ACTIVITIES);
		if (info != null) {
			packageName = info.packageName;
		}
		return packageName;
		}

	public Resources getResources()
	{
		return resources;
	}
	public String getString(int resourceId)
	{
		return context.getString(resourceId);
	}
	public PackageManager getPackageManager()
	{
		return packageManager;
	}
	public InputStream openDefaultStream()
	{
		return openRawResource(RawResources.DEFAULT_STREAM);
	}

	public String getPackageName()
	{
		return context.getPackageName();
	}

	public StorageManager getStorageManager()
	{
		return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	}

	/**
	 * Screen size in pixels comes from the display metrics of the Resources captured by init.
	 */
	public int getScreenWidth()
	{
		DisplayMetrics displaymetrics = this.resources.getDisplayMetrics();
		return displaymetrics.widthPixels;
	}

	public int getScreenHeight()
	{
		DisplayMetrics displaymetrics = resources.getDisplayMetrics();
		return displaymetrics.heightPixels;
	}
	
}
