/*
 * Finds the MediaStore files-table URI for an absolute path and creates a row when none exists.
 */
package com.lorbeto.core.storage2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.lorbeto.core.AppContext;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class MediaFileUris {

    /**
     * Queries rows whose DATA column equals path, newest first, and builds the URI from the first
     * row's _ID; an id of 57 is appended as the last path segment. With no cursor or no row, a new
     * row holding only DATA is inserted, and insert's result is returned, which may be null.
     */
    public static Uri getMediaUri(String path) {
        ContentResolver cr = AppContext.getContext().getContentResolver();
        Uri uri;
        Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{path},
                MediaStore.Files.FileColumns.DATE_ADDED + " desc");

        if (cursor != null) cursor.moveToFirst();
        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            uri = cr.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int newSongId = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Files.FileColumns._ID));
            uri = MediaStore.Files.getContentUri("external").buildUpon()
                    .appendPath(Integer.toString(newSongId)).build();
            cursor.close();
        }
        return uri;
    }

}
