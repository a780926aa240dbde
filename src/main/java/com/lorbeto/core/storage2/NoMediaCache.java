/*
 * Holds the folders that contain a .nomedia file, loaded from MediaStore on a background thread,
 * and answers prefix checks against them.
 */
package com.lorbeto.core.storage2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class NoMediaCache {
    /**
     * Volatile and replaced as a whole list, so readers see null before the first load and a
     * complete list after it, never a partly built one.
     */
    private static volatile List<String> noMediaPaths;

    public static void startLoading() {
        new Thread(new NoMediaLoader()).start();
    }

    /**
     * Returns false whenever AppPreferences.isShowNomediaFile() is false, and also before any load
     * has completed.
     */
    public static boolean isInNoMediaFolder(String path) {
        if (!AppPreferences.isShowNomediaFile()) {
            return false;
        }

        if (noMediaPaths != null) {
            for (String s : noMediaPaths) {
                // Stored prefixes keep their trailing slash, so "/sdcard/Music/" matches
                // "/sdcard/Music/a.mp3" but not "/sdcard/Musical/b.mp3".
                if (path.startsWith(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void loadNoMediaPaths() {
        try {
            List<String> paths = new ArrayList<String>();
            String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
            Uri contentUri = MediaStore.Files.getContentUri("external");
            ContentResolver cr = AppContext.getContext().getContentResolver();
            Cursor cursor = cr.query(contentUri, projection, MediaStore.Files.FileColumns.DATA + " like '%/.nomedia'", null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        // For "/sdcard/Music/.nomedia", cutting at the last ".nomedia" leaves
                        // "/sdcard/Music/".
                        int index = path.lastIndexOf(".nomedia");
                        if (index >= 0) {
                            String parent = path.substring(0, index);
                            paths.add(parent);
                        }
                    }
                }
                cursor.close();
            }
            noMediaPaths = paths;
        } catch (Throwable e) {
            // the media store query is best effort; keep the previous list on failure
        }
    }

}
