/*
 * Reads audio and video entries from the Android media store, turns each row into a map for the PC
 * event messages, makes video thumbnails, and deletes media files along with their media-store
 * rows. listMusic and listVideo both get a cursor from queryMediaStore and skip rows whose file is
 * missing or lies in a no-media folder outside the app's own package. Each kept row gets an id of
 * "/ts", the file's last-modified time and its path; the delete methods accept that id and strip
 * the prefix off again. listVideo queues a ThumbnailTask per row on a one-thread executor, and
 * that task calls createThumbnail; createFileItem calls createThumbnail directly instead.
 */
package com.lorbeto.core.storage2.media;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.AppResources;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoMediaCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Responsible for fetching data from Medias from local file system
 */
public class MediaRepository {

    /**
     * Used only as the tag for the size log lines in listMusic and listVideo.
     */
    private final String className = MediaRepository.class.getSimpleName();
    /**
     * Media data projection of video media.
     */
    static String[] videoProjection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};

    /**
     * Media data projection of audio media.
     */
    static String[] audioProjection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};

    /**
     * One worker thread, so queued thumbnail tasks run one at a time in submission order.
     * listVideo returns without waiting for them, so thumbnail paths in its result may not exist
     * yet.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Queries the media store for audio or video files.
     *
     * @param mediaType mediaType=0:AUDIO;
     *                  mediaType=1:VIDEO
     * @return the cursor, or null for any other media type
     */
    public Cursor queryMediaStore(int mediaType) {
        // Stays null for any mediaType other than 0 or 1, because the switch has no default
        // branch.
        Cursor cursor = null;
        ContentResolver resolver = SettingsManager.getInstance().getContentResolver();
        switch (mediaType) {
            case 0:
                // From API 14 the Files table is queried with a size above zero and a list of file
                // extensions matched by LIKE. Unless hidden files are shown, any path containing
                // "/." (a dot-named file or folder anywhere in it) is excluded. Rows come
                // newest-modified first.
                if (Build.VERSION.SDK_INT >= 14) {
                    cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                            audioProjection,
                            "_size>0 and " +
                                    "(_data like '%.mp3' or _data like '%.wav' or _data like '%.ogg' " +
                                    "or _data like '%.mid' or _data like '%.midi' or _data like '%.wma' " +
                                    "or _data like '%.aac' or _data like '%.ra' or _data like '%.amr' " +
                                    "or _data like '%.aiff' or _data like '%.ogm' or _data like '%.m4a' " +
                                    "or _data like '%.f4a' or _data like '%.flac'" +
                                    " or _data like '%.ape' )" +
                                    (AppPreferences.isShowHiddenFile() ? "" : " and _data not like '%/.%'"), null,
                            MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
                } else {
                    // Before API 14 the audio table is read with no filter, so zero-size and
                    // hidden entries are included.
                    cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, null, null,
                            MediaStore.Audio.Media.DATE_MODIFIED + " desc");
                }

                break;
            case 1:
                if (Build.VERSION.SDK_INT >= 14) {
                    // Same filtering as the audio branch, but rows are ordered by title, not by
                    // date.
                    cursor = resolver.query(MediaStore.Files.getContentUri("external"), videoProjection, "_size>0 and " +
                            "(_data like '%.avi' or _data like '%.rm' or _data like '%.wmv' " +
                            "or _data like '%.mov' or _data like '%.3gp' or _data like '%.mp4' " +
                            "or _data like '%.m4v' or _data like '%.mkv' or _data like '%.asf' " +
                            "or _data like '%.flv' or _data like '%.rmvb' or _data like '%.mpeg' " +
                            "or _data like '%.divx' or _data like '%.xvid' or _data like '%.vob' " +
                            "or _data like '%.f4v' or _data like '%.webm' or _data like '%.mpg' )" +
                            (AppPreferences.isShowHiddenFile() ? "" : " and _data not like '%/.%'"), null,
                            MediaStore.Video.Media.TITLE);


                } else {
                    // Before API 14 the video table is read with no filter.
                    cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null,
                            MediaStore.Video.Media.TITLE);
                }
                break;
        }

        // The caller owns the cursor and must close it; listMusic and listVideo do this in finally
        // blocks.
        return cursor;
    }

    /**
     * filePath is the PNG to produce, not the video. An existing file is returned unchanged and
     * never regenerated. Otherwise the mini thumbnail is fetched by media id, cut down to at most
     * 180 by 180, and saved. The result is the saved path, "" on a save failure or error, or a
     * shared default icon path when no thumbnail is available.
     */
    public String createThumbnail(long videoId, String filePath) {
        int imgWidth = 180;
        String result;

        if (!new File(filePath).exists()) {
            try {
                Bitmap tempBitmap = null;
                // -1 means no media-store id, as createFileItem passes, so the lookup is skipped
                // and the default icon is used.
                if (videoId != -1) {
                    try {
                        tempBitmap = MediaStore.Video.Thumbnails.getThumbnail(SettingsManager.getInstance()
                                        .getContentResolver(), videoId,
                                MediaStore.Video.Thumbnails.MINI_KIND, null);
                    } catch (Exception e) {
                        tempBitmap = null;
                        e.printStackTrace();
                    }
                }

                // The default icon is written once per folder as default_video.png and that path
                // is returned. filePath itself is still missing afterward, so later calls for the
                // same video try again.
                if (tempBitmap == null) {
                    Bitmap defaultImage = BitmapFactory.decodeResource(
                            SettingsManager.getInstance().getResources(),
                            AppResources.DEFAULT_VIDEO_ICON);

                    String thumb = new File(filePath).getParent() + File.separator + "default_video.png";
                    if (!new File(thumb).exists()) {
                        FileUtils2.saveBitmap(thumb, defaultImage);
                    }
                    return thumb;
                }

                // Crops without scaling. A 512x384 thumbnail gives startx (512-180)/2 = 166 and
                // starty (384-180)/2 = 102, keeping the centered 180x180 square. A side already at
                // 180 or less is kept whole, so a 160x120 bitmap is saved unchanged.
                int width = tempBitmap.getWidth();
                int height = tempBitmap.getHeight();
                int startx = 0, starty = 0, drawimgw = width, drawimgh = height;
                if (width > imgWidth) {
                    startx = (width - imgWidth) / 2;
                    drawimgw = imgWidth;
                }
                if (height > imgWidth) {
                    starty = (height - imgWidth) / 2;
                    drawimgh = imgWidth;
                }

                tempBitmap = Bitmap.createBitmap(tempBitmap, startx, starty, drawimgw, drawimgh, null, true);
                boolean done = FileUtils2.saveBitmap(filePath, tempBitmap);
                if (done) {
                    result = filePath;
                } else {
                    result = "";
                }
            } catch (Throwable t) {
                result = "";
                t.printStackTrace();
            }
        } else {
            result = filePath;
        }

        return result;
    }

    /**
     * Return the video info of a file, creating its thumbnail in the movies
     * directory first.
     *
     * @param voicePath file path
     * @return
     */
    public String createFileItem(String voicePath, long size) {
        // Naming the thumbnail by the md5 of the source path maps the same file to the same PNG,
        // so an existing one is reused.
        String saveName = FileUtils2.md5(voicePath);
        String moviePath = FileStorage.getInstance().getMoviesDir();
        String thumb = moviePath + File.separator + saveName + ".png";
        // Passing -1 means no media-store thumbnail is fetched: the result is an existing PNG at
        // this path or the default icon.
        thumb = createThumbnail(-1, thumb);
        return PcEventMessages.videoInfoJson(voicePath, thumb, size,
                SettingsManager.getInstance().getMediaMetadata(Uri.fromFile(new File(voicePath))));
    }

    /**
     * Return the detail info of a file item.
     *
     * @param itemPath File path
     * @param fileName File name
     * @param mimeType Mime type description
     * @return
     */
    public String createItem(String itemPath, String fileName, String mimeType) {
        return PcEventMessages.fileDetailJson(fileName, itemPath, mimeType);
    }

    /**
     * Returns null if the query gives no cursor, otherwise the kept rows sorted by NameComparator,
     * which compares each map's "name" value.
     */
    public List<Map<String, Object>> listMusic() {
        List<Map<String, Object>> resultList = new ArrayList<>();

        Cursor cursor = queryMediaStore(0);
        if (cursor == null) {
            return null;
        }

        // The try surrounds the whole loop, so an exception on one row ends the listing and keeps
        // only the rows built so far. listVideo instead catches per row.
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow audioProjection: 1 is DATA, 3 SIZE, 6 TITLE, 8 ARTIST, 9
                // DURATION.
                String fullPath = cursor.getString(1);
                File file = new File(fullPath);

                // A file under a no-media folder is kept only if its path contains the app's
                // package name.
                if (!file.exists() || (!fullPath.contains(SettingsManager.getInstance().getPackageName()) && NoMediaCache.isInNoMediaFolder(fullPath))) {
                    continue;
                }

				/*
                * Get music data
				*/
                // Get title
                String title = cursor.getString(6);
                // Only null gets the fallback title, while an empty artist is replaced as well as
                // a null one.
                if (title == null) {
                    title = SettingsManager.getInstance().getString(AppConstants.NO_INFO_TEXT);
                }

                // Get artist name, with a fallback label if none is set.
                String artist = cursor.getString(8);
                if (TextUtils.isEmpty(artist)) {
                    artist = SettingsManager.getInstance().getString(AppConstants.NO_INFO_TEXT);
                }

                // For a file last modified at 12345 at /sdcard/a.mp3 this gives
                // "/ts12345/sdcard/a.mp3". The delete methods cut it back to "/sdcard/a.mp3" at
                // the second slash.
                String uuid = "/ts" + file.lastModified() + fullPath;
                Map<String, Object> map = PcEventMessages.fileInfoMap(uuid, title, cursor.getLong(3),
                        cursor.getLong(9), artist);
                resultList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on both the normal and the exception path, before sorting.
            cursor.close();
        }

        // Sort order
        Collections.sort(resultList, new NameComparator(this));
        Logger.debug(className, "music size :" + resultList.size());
        return resultList;
    }

    /**
     * thumbnailPath is the folder the PNGs go in. The result is not sorted here, so it keeps the
     * query order, which is by title.
     */
    public List<Map<String, Object>> listVideo(String thumbnailPath) {
        List<Map<String, Object>> resultList = new ArrayList<>();

        Cursor cursor = queryMediaStore(1);
        if (cursor == null) {
            return null;
        }

        try {
            while (cursor.moveToNext()) {
                // This inner catch skips a failing row and lets the loop continue.
                try {
                    String filePath = cursor.getString(1);
                    File file = new File(filePath);

                    if (!file.exists() || (!filePath.contains(SettingsManager.getInstance().getPackageName()) && NoMediaCache.isInNoMediaFolder(filePath))) {
                        continue;
                    }
					
					/*
					 * Get Video data
					 */
                    // Create the thumbnail in the background.
                    String thumbnail = thumbnailPath + File.separator + FileUtils2.md5(filePath) + ".png";
                    // Column 0 is _ID, used for the media-store thumbnail lookup. The map below
                    // gets the target path at once, before the task has run.
                    executor.execute(new ThumbnailTask(this, cursor.getLong(0), thumbnail));

                    String res = SettingsManager.getInstance().getMediaMetadata(Uri.fromFile(new File(filePath)));
                    // An empty or null metadata string becomes "0".
                    if (TextUtils.isEmpty(res)) {
                        res = "0";
                    }

                    String uuid = "/ts" + file.lastModified() + filePath;
                    // videoProjection indexes: 3 is SIZE and 7 is DURATION.
                    Map<String, Object> map = PcEventMessages.videoInfoMap(uuid, thumbnail, res, cursor.getLong(3),
                            cursor.getLong(7));
                    resultList.add(map);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        Logger.debug(className, "video size :" + resultList.size());
        return resultList;
    }

    /**
     * Accepts a plain path or a "/ts" id. It returns -1 for an empty path, a missing file, or an
     * unwritable file off the SAF volume. On the SAF branch it returns 1 or -1; otherwise it
     * returns whatever FileUtils2.deleteFileByPath gives.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int deleteAudio(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return -1;

        // indexOf("/", 1) finds the slash after the timestamp, so the id's prefix and time are
        // dropped and the real path remains.
        if (filePath.startsWith("/ts"))
            filePath = filePath.substring(filePath.indexOf("/", 1));

        File file = new File(filePath);
        if (!file.exists())
            return -1;

        int result = -1;
        // This branch runs before the canWrite check, so a file on such a volume is attempted even
        // when File.canWrite is false. Its media-store row is removed before the file.
        if (FileStorage.getInstance().isSafSupported() && FileStorage.getInstance().isUnderVolume(filePath)) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
            return FileUtils3.delete(file, false) ? 1 : -1;
        }

        if (!file.canWrite()) {
            return -1;
        }
        // From API 11 the row is removed from the Files table. Older versions use the audio table.
        if (Build.VERSION.SDK_INT >= 11) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
        } else {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    "_data = ?", new String[]{filePath});
        }
        // The media-store row is already gone at this point, whether or not the file deletion
        // succeeds.
        result = FileUtils2.deleteFileByPath(filePath);

        return result;
    }

    /**
     * Same steps and return values as deleteAudio, but below API 11 the video table is cleared
     * instead of the audio table.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int deleteVideo(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return -1;
        int result = -1;

        if (filePath.startsWith("/ts"))
            filePath = filePath.substring(filePath.indexOf("/", 1));

        File file = new File(filePath);
        if (!file.exists())
            return -1;

        if (FileStorage.getInstance().isSafSupported() && FileStorage.getInstance().isUnderVolume(filePath)) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
            return FileUtils3.delete(file, false) ? 1 : -1;
        }

        if (!file.canWrite())
            return -1;

        if (Build.VERSION.SDK_INT >= 11) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
        } else {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "_data = ?", new String[]{filePath});
        }
        result = FileUtils2.deleteFileByPath(filePath);

        return result;
    }

    /**
     * Like deleteAudio, except that below API 11 no media-store row is removed and only the file
     * is deleted.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return -1;

        if (filePath.startsWith("/ts"))
            filePath = filePath.substring(filePath.indexOf("/", 1));

        File file = new File(filePath);
        if (!file.exists())
            return -1;

        int result = -1;
        if (FileStorage.getInstance().isSafSupported() && FileStorage.getInstance().isUnderVolume(filePath)) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
            return FileUtils3.delete(file, false) ? 1 : -1;
        }

        if (!file.canWrite()) {
            return -1;
        }

        if (Build.VERSION.SDK_INT >= 11) {
            SettingsManager.getInstance().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    "_data = ?", new String[]{filePath});
        }
        result = FileUtils2.deleteFileByPath(filePath);

        return result;
    }

}
