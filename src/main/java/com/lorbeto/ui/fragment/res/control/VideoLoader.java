/*
 * Queries the platform media store for video files and turns each row into a SizedSource,
 * reporting through LoadResult whether anything changed since the previous query. load hands a
 * LoadTask to the executor of the base class, the task calls queryVideos, and a ResultNotifier
 * passes the outcome to the listener through the handler. The row count of the last query is kept
 * in lastCount and decides whether a new list is delivered.
 */
package com.lorbeto.ui.fragment.res.control;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.NoMediaCache;
import com.lorbeto.ui.fragment.res.model.SizedSource;

import java.io.File;
import java.util.List;

public class VideoLoader extends BaseLoader {

    public VideoLoader(Context context) {
        super(context);
    }

    /**
     * Both projections list the same eight columns in this order, and queryVideos reads them by
     * index: 0 id, 1 path, 2 display name, 3 size, 4 modification time, 6 title, 7 duration.
     */
    String[] mediaProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};

    String[] filesProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};

    LoadResult queryVideos(List<SizedSource> videos) {
        Cursor cursor = null;

        try {
            // From API level 11 the general files table is queried and filtered by file extension
            // on the stored path; otherwise the video table is queried with no filter. Both sort
            // by title.
            if (Build.VERSION.SDK_INT >= 11) {
                // When hidden files are off, the extra clause drops any path with a segment
                // starting with a dot, such as /sdcard/.thumbs/a.mp4.
                String select = "(_data like '%.avi' or _data like '%.rm' or _data like '%.wmv' or _data like '%.mov' or " +
                        "_data like '%.3gp' or _data like '%.mp4' or _data like '%.m4v' or " +
                        "_data like '%.mkv' or _data like '%.asf' or _data like '%.flv' or " +
                        "_data like '%.rmvb' or _data like '%.mpeg' or _data like '%.divx' or " +
                        "_data like '%.xvid' or _data like '%.vob' or _data like '%.f4v' or " +
                        "_data like '%.webm' or _data like '%.mpg' ) "
                        + (AppPreferences.isShowHiddenFile() ? "" : " and _data not like '%/.%'");

                cursor = context != null ? context.getContentResolver().query(MediaStore.Files.getContentUri("external"), filesProjection,
                        select, null, MediaStore.Video.Media.TITLE) : null;
            } else {
                cursor = context != null ? context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaProjection,
                        null, null, MediaStore.Video.Media.TITLE) : null;
            }

            // A null cursor, including the case of no context, resets lastCount to -1 so the next
            // query that returns a cursor counts as new.
            if (cursor == null) {
                lastCount = -1;
                return LoadResult.RESULT_NULL;
            }

            // Change is judged only by row count. Example: lastCount -1 and 12 rows gives SUCCESS
            // and stores 12; 12 rows again gives SAME and no callback, even if the rows differ; 0
            // rows then gives RESULT_0 with an empty list, and a further 0 gives SAME.
            int count = cursor.getCount();
            if (count == 0 && lastCount != count) {
                lastCount = 0;
                return LoadResult.RESULT_0;
            }

            if (lastCount == count) {
                return LoadResult.RESULT_SAME;
            }

            // The stored count is the raw row count, taken before rows with no path or a missing
            // file are skipped below.
            lastCount = count;

            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !new File(path).exists())
                    continue;

                // Skip files flagged by NoMediaCache, except this app's own files
                if (context != null && !path.contains(context.getPackageName()) && NoMediaCache.isInNoMediaFolder(path)) {
                    continue;
                }

                SizedSource video = new SizedSource();
                video.type = "video";
                // The source is a fetch path built from the media id, so id 42 gives
                // /video/fetch?id=42.
                video.source = "/video/fetch?id=" + cursor.getLong(0);
                video.mediaId = cursor.getLong(0);
                video.path = cursor.getString(1);
                video.displayName = cursor.getString(2);
                video.name = cursor.getString(6);
                video.lastModified = cursor.getLong(4);
                video.size = cursor.getLong(3);
                video.duration = cursor.getLong(7);
                videos.add(video);
            }

            return LoadResult.RESULT_SUCCESS;
        } finally {
            // Runs on the zero, same and success returns and when reading a row throws; the null
            // case has nothing to close.
            if (cursor != null) cursor.close();
        }
    }

    LoadListener listener;

    /**
     * Each call submits a new LoadTask, so overlapping calls each query and each post their own
     * result.
     */
    public void load() {
        executor.execute(new LoadTask(this));
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }
}
