// Stand-in part: the phone's contacts, call log and SMS stores (authorities "com.android.contacts",
// "call_log" and "sms"), which Robolectric lacks. Not part of the app. Their rows live in one SQLite
// file, phone.db in the folder MachineSettings.phoneDataDir(), so that a person can put contacts,
// calls and messages there before a start and read them after (sqlite3 phone.db). Tables: contacts'
// raw_contacts, data (mimetype, data1..data15) and groups, read through contacts and data views as a
// phone does; calls; sms. As a phone's stores do, a name row gets its display name (data1) from its
// parts, a message the thread of its address, and deleting a raw contact deletes its data.
// Phone.boot() installs it; the file is there from then on.
package com.lorbeto.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class PhoneDataStandIn extends ContentProvider {
    private SQLiteDatabase db;

    private synchronized SQLiteDatabase open() {
        if (db == null) {
            File dir = MachineSettings.phoneDataDir();
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "phone.db"), null);
            StringBuilder data = new StringBuilder("CREATE TABLE IF NOT EXISTS data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                    + " is_super_primary INTEGER DEFAULT 0");
            for (int i = 1; i <= 15; i++) {
                data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
            }
            db.execSQL(data.append(')').toString());
            db.execSQL("CREATE TABLE IF NOT EXISTS raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " account_type TEXT, account_name TEXT, aggregation_mode INTEGER DEFAULT 0,"
                    + " starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE VIEW IF NOT EXISTS contacts_view AS SELECT raw_contacts._id AS _id, starred,"
                    + " (SELECT ifnull(data1, trim(ifnull(data2, '') || ' ' || ifnull(data3, ''))) FROM data WHERE raw_contact_id ="
                    + " raw_contacts._id AND mimetype = 'vnd.android.cursor.item/name') AS display_name,"
                    + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype ="
                    + " 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM raw_contacts WHERE deleted = 0");
            db.execSQL("CREATE VIEW IF NOT EXISTS data_view AS SELECT data.*, raw_contacts.starred AS starred,"
                    + " raw_contacts._id AS contact_id FROM data JOIN raw_contacts ON raw_contacts._id ="
                    + " data.raw_contact_id WHERE raw_contacts.deleted = 0");
            db.execSQL("CREATE TABLE IF NOT EXISTS calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                    + " type INTEGER, duration INTEGER, date INTEGER, numbertype INTEGER, numberlabel TEXT,"
                    + " name TEXT, new INTEGER DEFAULT 1)");
            db.execSQL("CREATE TABLE IF NOT EXISTS sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " address TEXT, person TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                    + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                    + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                    + " locked INTEGER DEFAULT 0)");
        }
        return db;
    }

    @Override
    public boolean onCreate() {
        open();
        return true;
    }

    /** The table a URI writes to, and the view it is read through. */
    private static String table(Uri uri) {
        String authority = uri.getAuthority();
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if ("call_log".equals(authority)) {
            return "calls";
        }
        if ("sms".equals(authority)) {
            return "sms";
        }
        if ("raw_contacts".equals(first) || "contacts".equals(first) || "groups".equals(first)) {
            return "contacts".equals(first) ? "raw_contacts" : first;
        }
        return "data";
    }

    private static String view(Uri uri) {
        String table = table(uri);
        List<String> path = uri.getPathSegments();
        if (!path.isEmpty() && "contacts".equals(path.get(0))) {
            return "contacts_view";
        }
        return "data".equals(table) ? "data_view" : table;
    }

    /** The rows a URI stands for: an SMS box, one row by its id, and the selection. */
    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1");
        List<String> path = uri.getPathSegments();
        if ("sms".equals(uri.getAuthority()) && !path.isEmpty()) {
            String[] boxes = {"", "inbox", "sent", "draft", "outbox"};
            for (int type = 1; type < boxes.length; type++) {
                if (boxes[type].equals(path.get(0))) {
                    where.append(" AND type=").append(type);
                }
            }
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = open().query(view(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        values = new ContentValues(values);
        if ("data".equals(table) && "vnd.android.cursor.item/name".equals(values.getAsString("mimetype"))
                && TextUtils.isEmpty(values.getAsString("data1"))) {
            // prefix, given, middle and family name, suffix
            StringBuilder name = new StringBuilder();
            for (String part : new String[] {"data4", "data2", "data5", "data3", "data6"}) {
                if (!TextUtils.isEmpty(values.getAsString(part))) {
                    name.append(name.length() > 0 ? " " : "").append(values.getAsString(part));
                }
            }
            values.put("data1", name.toString());
        }
        if ("sms".equals(table) && values.get("thread_id") == null) {
            values.put("thread_id", android.database.DatabaseUtils.longForQuery(open(), "SELECT ifnull((SELECT thread_id"
                    + " FROM sms WHERE address = ?1 LIMIT 1), (SELECT ifnull(max(thread_id), 0) + 1 FROM sms))",
                    new String[] {String.valueOf(values.getAsString("address"))}));
        }
        long id = open().insertOrThrow(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = open();
        String table = table(uri);
        String where = where(uri, selection);
        if ("raw_contacts".equals(table)) {
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + where + ")", selectionArgs);
        }
        int count = db.delete(table, where, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = open().update(table(uri), values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
