// Stand-in part: the phone's media store (authority "media"), which Robolectric lacks. Not part of
// the app. Like a phone's media scanner it indexes the files under the storage folder: before each
// query, delete or update it adds the files that appeared, with their name, size, dates, MIME type,
// media type, folder (bucket), image size and sound length, sort keys, and drops the rows of files
// that are gone; ids stay with their files. Hidden folders and thumbnails are left aside. Deleting a row deletes its file, as
// on a phone. Phone.boot() installs it.
package com.lorbeto.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreStandIn extends ContentProvider {
    private static final int IMAGE = 1, AUDIO = 2, VIDEO = 3;

    private static final Map<String, String> MIME = new HashMap<String, String>();

    static {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "mp3", "audio/mpeg", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "m4a", "audio/mp4", "aac", "audio/aac", "flac", "audio/flac", "amr", "audio/amr",
                "mid", "audio/midi", "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "avi", "video/avi", "webm", "video/webm", "mov", "video/quicktime", "txt", "text/plain",
                "pdf", "application/pdf", "apk", "application/vnd.android.package-archive", "zip", "application/zip",
                "doc", "application/msword", "xls", "application/vnd.ms-excel", "html", "text/html"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME.put(pairs[i], pairs[i + 1]);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " mime_type TEXT, media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, parent INTEGER,"
                + " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0,"
                + " artist TEXT, artist_id INTEGER DEFAULT 0, album TEXT, album_id INTEGER DEFAULT 0,"
                + " is_music INTEGER DEFAULT 0, title_key TEXT, artist_key TEXT, album_key TEXT)");
        return true;
    }

    /** The rows a URI stands for: a table of one media type, all files, or one row by its id. */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder("1");
        if (segments.contains("images")) {
            where.append(" AND media_type=" + IMAGE);
        } else if (segments.contains("audio")) {
            where.append(" AND media_type=" + AUDIO);
        } else if (segments.contains("video")) {
            where.append(" AND media_type=" + VIDEO);
        }
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            where.append(" AND _id=").append(last);
        }
        if (!TextUtils.isEmpty(selection)) {
            where.append(" AND (").append(selection).append(')');
        }
        return where.toString();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        scan();
        String columns = projection == null || projection.length == 0 ? "*" : TextUtils.join(",", projection);
        Cursor cursor = db.rawQuery("SELECT " + columns + " FROM files WHERE " + where(uri, selection)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder), selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        scan();
        long id = db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        String where = where(uri, selection);
        Cursor cursor = db.rawQuery("SELECT _data FROM files WHERE " + where, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        } finally {
            cursor.close();
        }
        int count = db.delete("files", where, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan();
        int count = db.update("files", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Brings the index in line with the storage folder. */
    private void scan() {
        Set<String> known = new HashSet<String>();
        Cursor cursor = db.rawQuery("SELECT _id, _data, date_modified, _size FROM files", null);
        List<Long> gone = new ArrayList<Long>();
        try {
            while (cursor.moveToNext()) {
                File f = new File(cursor.getString(1));
                if (!f.isFile() || f.length() != cursor.getLong(3) || f.lastModified() / 1000 != cursor.getLong(2)) {
                    gone.add(cursor.getLong(0));
                } else {
                    known.add(f.getPath());
                }
            }
        } finally {
            cursor.close();
        }
        for (long id : gone) {
            db.delete("files", "_id=" + id, null);
        }
        walk(Environment.getExternalStorageDirectory(), known);
    }

    private void walk(File dir, Set<String> known) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // As a phone's scanner does, it leaves hidden folders (an app's caches) out.
                if (!f.getName().startsWith(".")) {
                    walk(f, known);
                }
            } else if (!known.contains(f.getPath())) {
                db.insert("files", null, describe(f));
            }
        }
    }

    /** A file's MIME type by its extension, or null. */
    static String mimeType(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return MIME.get(dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static ContentValues describe(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String mime = mimeType(f);
        int mediaType = mime == null ? 0 : mime.startsWith("image/") ? IMAGE : mime.startsWith("audio/") ? AUDIO
                : mime.startsWith("video/") ? VIDEO : 0;
        File parent = f.getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        v.put("title", dot < 0 ? name : name.substring(0, dot));
        v.put("title_key", v.getAsString("title").toLowerCase(Locale.ROOT));
        v.put("_size", f.length());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("datetaken", f.lastModified());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("bucket_id", String.valueOf(parent.getPath().toLowerCase(Locale.ROOT).hashCode()));
        v.put("bucket_display_name", parent.getName());
        if (mediaType == IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), bounds);
            v.put("width", bounds.outWidth);
            v.put("height", bounds.outHeight);
        } else if (mediaType == AUDIO || mediaType == VIDEO) {
            v.put("duration", durationMs(f));
            v.put("artist", "<unknown>");
            v.put("album", parent.getName());
            v.put("artist_key", "<unknown>");
            v.put("album_key", parent.getName().toLowerCase(Locale.ROOT));
            v.put("album_id", parent.getPath().hashCode() & 0x7fffffff);
            v.put("is_music", mediaType == AUDIO ? 1 : 0);
        }
        return v;
    }

    /** The length of a sound that Java can read (WAV, AIFF, AU); 0 for any other. */
    private static long durationMs(File f) {
        try {
            javax.sound.sampled.AudioFileFormat format = javax.sound.sampled.AudioSystem.getAudioFileFormat(f);
            return (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return 0;
        }
    }
}
