/*
 * Queries the media store for images on the executor thread and builds grouped NamedSource lists
 * for grids. loadCameraImages keeps buckets named in a fixed list of camera folder names and
 * groups them by local day, newest first. loadImages keeps all other buckets, groups them by
 * bucket and adds one SourceDetail per bucket. Both can end the list with a count -1 marker and
 * share the single lastCount, so RESULT_SAME compares with whichever query ran last.
 */
package com.lorbeto.ui.fragment.res.control;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.NoMediaCache;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ImageScanner extends BaseLoader {
	ImageCallback callback;

	/**
	 * Pre-HONEYCOMB album projection; the bucket id is read at 7 and the bucket name at 8.
	 */
	String[] imageColumns = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE,
			MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE,
			MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
	/**
	 * Same layout with DATE_MODIFIED at 4, so album items on newer platforms carry the
	 * modification time in lastModified.
	 */
	String[] imageColumnsByModified = new String[] { MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
			MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DATE_MODIFIED,
			MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.TITLE,
			MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

	/**
	 * Index 7 is a SQLite expression giving the local day of date_added as 'yyyy-MM-dd' text.
	 */
	String[] imageColumnsWithDate = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE,
			MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.TITLE,
			"date(date_added,'unixepoch','localtime')" };

	public ImageScanner(Context context) {
		super(context);
	}

	/**
	 * Same return rules as loadImages, but the cursor is closed by hand on each path. It applies
	 * no hidden-file or NoMediaCache filter, and lastModified here holds date_added.
	 */
	ImageLoadResult loadCameraImages(List<NamedSource> cameras) {
		Cursor cur;
		// With the photo filter on, camera files under 51200 bytes are left out.
		String where = AppPreferences.isHasPhotoFilter() ? MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM') and "
				+ MediaStore.Images.ImageColumns.SIZE + ">=51200"
				: MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM')";
		if (context != null) {
			cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumnsWithDate, where,
					null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc, " + MediaStore.Images.ImageColumns._ID
							+ " desc");
		} else {
			cur = null;
		}
		if (cur == null) {
			lastCount = -1;
			return ImageLoadResult.RESULT_NULL;
		}
		final int newCount = cur.getCount();
		int oldCount = lastCount;

		// lastCount starts at -1, so a first empty query gives RESULT_0 rather than RESULT_SAME.
		if (newCount == 0 && oldCount != newCount) {
			lastCount = 0;
			cur.close();
			return ImageLoadResult.RESULT_0;
		}
		int count = 0;
		String dateString;
		if (lastCount == newCount) {
			cur.close();
			return ImageLoadResult.RESULT_SAME;
		} else {
			lastCount = newCount;
			NamedSource item;
			String path;
			{
				// The day text is parsed and reformatted as the locale's long date, which becomes
				// each item's name.
				SimpleDateFormat sdrGMT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String tag = "";
				DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
				// Any exception, such as an unparseable date, ends the loop. Items added so far
				// stay, and RESULT_SUCCESS is still returned.
				try {
					for (int i = 0; i < newCount; i++) {
						cur.moveToPosition(i);
						path = cur.getString(1);
						if (null != path) {
							File f = new File(path);
							if (f.exists()) {
								dateString = df.format(sdrGMT.parse(cur.getString(7)));
								item = new NamedSource();
								// count is a 1-based day index that rises only when the day label
								// differs from the previous row's. Sorting by date_added
								// descending keeps each day together, so two photos from one day
								// and one from an earlier day get 1, 1, 2.
								if ((!tag.equalsIgnoreCase(dateString))) {
									count++;
									tag = dateString;
								}
								item.mediaId = cur.getLong(0);
								item.path = path;
								item.source = "/images/fetch?id=" + cur.getLong(0);
								item.displayName = cur.getString(2);
								item.size = cur.getLong(3);
								item.lastModified = cur.getLong(4);

								item.name = tag;
								item.selected = false;
								item.count = count;
								item.type = "image";
								cameras.add(item);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The marker has count -1 and an empty path. It is added whenever rows were
				// returned, even if no file existed.
				if (newCount > 0) {
					item = new NamedSource();
					item.mediaId = 0L;
					item.path = "";
					item.displayName = "";
					item.lastModified = 0L;
					item.name = "";
					item.selected = false;
					item.count = -1;
					cameras.add(item);
				}
			}
			cur.close();
			return ImageLoadResult.RESULT_SUCCESS;
		}
	}

	/**
	 * Fills images_album with one item per kept file and detailList with one entry per bucket. No
	 * cursor, including a null context, gives RESULT_NULL and lastCount -1. A count newly at zero
	 * gives RESULT_0, a count equal to lastCount gives RESULT_SAME without reading rows, and
	 * anything else gives RESULT_SUCCESS. The finally block closes the cursor on every return.
	 */
	final ImageLoadResult loadImages(List<NamedSource> images_album, List<SourceDetail> detailList) {
		Cursor cur = null;
		try {
			String source2 = " or _data like '%" + StoragePaths.getInstance().getTypeDirName("image") + "/%'";

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String hiddenFilter = AppPreferences.isShowHiddenFile() ? "" : " and _data not like '%/.%'";
                // AND binds tighter than OR, so with the filter on this reads (non-camera bucket
                // and size >= 51200, or in the app's image directory). It then requires an image
                // MIME type and the hidden-file rule.
                String where = AppPreferences.isHasPhotoFilter()
                        ? "((" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " not in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM') and "
                                + MediaStore.Images.ImageColumns.SIZE + ">=51200" + source2 + ") and "
                                + MediaStore.Images.ImageColumns.MIME_TYPE + " like 'image/%')" + hiddenFilter
                        : "(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " not in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM') and "
                                + MediaStore.Images.ImageColumns.MIME_TYPE + " like 'image/%')" + hiddenFilter;
				if (context != null) {
					// Ordered by lowercased bucket name, then bucket id, then newest added, so
					// each bucket's rows are contiguous.
					cur = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), imageColumnsByModified,
							where, null, "lower(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ") ,"
									+ MediaStore.Images.ImageColumns.BUCKET_ID + "," + MediaStore.Images.ImageColumns.DATE_ADDED
									+ " desc");
				}
			} else {
				String where = AppPreferences.isHasPhotoFilter()
                        ? MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " not in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM') and "
                                + MediaStore.Images.ImageColumns.SIZE + ">=51200" + source2
                        : MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " not in ('100ANDRO','Camera','camera','100MEDIA','100MSDCF','Pictures','Photo','我的照片','我的相机','照片','My Pictures','相机','DCIM')";
				if (context != null) {
					cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, where,
							null, "lower(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ") ,"
									+ MediaStore.Images.ImageColumns.BUCKET_ID + "," + MediaStore.Images.ImageColumns.DATE_ADDED
									+ " desc");
				}
			}

			Logger.log("ImageWork", "cur=" + cur);

			if (cur == null) {
				lastCount = -1;
				return ImageLoadResult.RESULT_NULL;
			}
			final int newCount = cur.getCount();
			int oldCount = lastCount;

			Logger.log("ImageWork", "newCount=" + newCount + "----oldCount=" + oldCount);

			if (newCount == 0 && oldCount != newCount) {
				lastCount = 0;
				return ImageLoadResult.RESULT_0;
			}
			if (lastCount == newCount) {
				return ImageLoadResult.RESULT_SAME;
			}
			lastCount = newCount;
			{
				int count = 0;
				NamedSource item;
				SourceDetail detail;
				String path;
				String tag = "";
				int level = 0;
				for (int i = 0; i < newCount; i++) {
					cur.moveToPosition(i);
					path = cur.getString(1);
					if (null != path) {
						File f = new File(path);
						// A row is kept only if the file exists and either the path contains the
						// package name or NoMediaCache.isInNoMediaFolder is false.
						if (f.exists()
								&& (path.contains(context.getPackageName())
										|| !NoMediaCache.isInNoMediaFolder(path))) {
							item = new NamedSource();
							item.mediaId = cur.getLong(0);
							item.path = path;
							item.displayName = cur.getString(2);
							item.size = cur.getLong(3);
							item.lastModified = cur.getLong(4);
							item.label = cur.getString(7);
							item.name = cur.getString(8);
							item.type = "image";
							item.source = "/images/fetch?id=" + cur.getLong(0);
							// A new bucket starts when the bucket id differs, ignoring case, from
							// the previous kept row's. It adds a SourceDetail with the bucket name
							// as title, the id as path and the bucket's first, newest file as
							// extra. A null id starts a new bucket on every row.
							if (tag == null || !tag.equalsIgnoreCase(item.label)) {
								level = 0;
								tag = item.label;
								count++;
								detail = new SourceDetail();
								detail.checked = false;
								detail.title = item.name;
								detail.path = item.label;
								detail.extra = item.path;
								detailList.add(detail);
							}
							// level counts kept files in the current bucket and is rewritten into
							// its SourceDetail each time. Example: bucket A with two files and B
							// with one give counts 1, 1, 2 and levels 2, 1.
							level++;
							if (detailList.size() > 0) {
								detail = detailList.get(detailList.size() - 1);
								detail.level = level;
							}
							item.count = count;
							item.selected = false;
							images_album.add(item);
						}
					}
				}
				// level is positive only if some file was kept, so only then is the count -1
				// marker added.
				if (level > 0) {
					item = new NamedSource();
					item.mediaId = 0L;
					item.path = "";
					item.displayName = "";
					item.lastModified = 0L;
					item.name = "";
					item.selected = false;
					item.count = -1;
					images_album.add(item);
				}
			}
			return ImageLoadResult.RESULT_SUCCESS;

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	public void startLoading(String source) {
		executor.execute(new ImageLoadTask(this, source));
	}
}
