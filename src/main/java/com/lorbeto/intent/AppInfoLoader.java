/*
 * Imports app records left in a file on external storage into the history table. load starts a
 * LoadTask thread, which calls readLoadInfoFile, parseRecords and saveRecords in that order. Each
 * record names a package, a display name and a data string. Only packages installed on this device
 * get a row, built from their PackageInfo, and all inserts share one transaction. The imported
 * package names are then saved through AppPreferences.
 */
package com.lorbeto.intent;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.storage2.Base64Codec;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AppInfoLoader {

    PackageManager packageManager;

    Context context;

    public AppInfoLoader(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Reads and stores the shared app records on a background thread.
     */
    public void load() {
        new Thread(new LoadTask(this)).start();
    }


    final String readLoadInfoFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "box2sharek");

        // Returns null for a missing file and an empty string for a read error; LoadTask treats
        // both as no data.
        if (!file.exists()) {
            return null;
        }
        String s = null;
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            char[] arrayOfChar = new char[1024];
            StringBuilder localStringBuilder = new StringBuilder("");
            while (true) {
                int i = reader.read(arrayOfChar, 0, arrayOfChar.length);
                if (i == -1) {
                    break;
                }
                localStringBuilder.append(arrayOfChar, 0, i);
            }
            s = localStringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            s = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deleting here, even after a read error, means each file is consumed by a single
            // load.
            file.delete();
        }
        return s;
    }

    final String[][] parseRecords(String loadInfo) {

        // Records are split on ";" and fields on ",", so "a,App,x;b,B" gives {{a,App,x},{b,B}}.
        // Each preallocated row is replaced by its split result, so rows can have any length, and
        // split drops trailing empty fields.
        String records[] = loadInfo.split(";");
        String[][] records2 = new String[records.length][3];

        for (int i = 0; i < records.length; i++)
        {
            String[] record = records[i].split(",");
            records2[i] = record;
        }
        return records2;
    }

    final void saveRecords(String[][] records) {

        // An empty array writes nothing and leaves the preferences untouched.
        if (records.length == 0) {
            return;
        }

        SQLiteDatabase db = HistoryManager.getInstance().getDatabase(true);
        String pkgnames = "";
        if (null != db) {
            db.beginTransaction();
            try {
            for (int j = 0; j < records.length; j++) {
                String[] apprecords = records[j];
                // Only rows of exactly three fields are used, in the order package name, display
                // name, data; "b,B" or "c,C," (whose trailing empty field is dropped) are skipped.
                if (apprecords == null || apprecords.length != 3) {
                    continue;
                }

                String packageNameItem = apprecords[0];
                String appNameItem = apprecords[1];
                String dataItem = apprecords[2];

                AppInfo appInfo = null;
                try {
                    PackageInfo pInfo = packageManager.getPackageInfo(packageNameItem, 0);
                    appInfo = buildAppInfo(pInfo, appNameItem, dataItem);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (appInfo == null) {
                    continue;
                }
                Logger.debug("load_info", "all loaded info is " + appNameItem);
                // Both timestamp columns get this same insert time.
                long time = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put("p2_t1", Base64Codec.encodeBase64(appInfo.sourcePath));
                values.put("t1_t2", Base64Codec.encodeBase64(appInfo.appName + ".apk"));
                values.put("c1_g4", "app");
                // Version and package are packed as "(versionCode){packageName}", for example
                // "(12){com.example}".
                values.put("v2_c1", "(" + appInfo.versionCode + "){" + appInfo.packageName + "}");
                values.put("c1_s4", Long.valueOf(appInfo.size));
                values.put("t1_s1", Long.valueOf(appInfo.size));
                values.put("d1_c2", Long.valueOf(time));
                values.put("d3_m2", Long.valueOf(time));
                values.put("d1_id3", "hezi2223365488544");
                values.put("m2_a4", "");
                values.put("d3", Integer.valueOf(0));
                values.put("n4_t1", Integer.valueOf(0));
                values.put("n3_a4", Base64Codec.encodeBase64("hezi"));
                values.put("s3_t2", Integer.valueOf(2));
                values.put("t3_c2", "");
                values.put("d1_l8", Integer.valueOf(0));
                values.put("s1_pn2", "hezi");
                values.put("r2_pn5", context.getPackageName());
                values.put("data1", appInfo.data);
                db.insert("history", null, values);
                // Builds a comma-led list, so packages a then b give ",a,b".
                pkgnames = pkgnames + "," + packageNameItem;
            }

            // The transaction commits only when the database is still open; otherwise
            // endTransaction rolls back every insert.
            if (null != db && db.isOpen()) {
                db.setTransactionSuccessful();
            }
            } finally {
                if (db.isOpen()) {
                    db.endTransaction();
                }
            }
            // This is skipped when getDatabase returns null, so the stored package list then keeps
            // its earlier value.
            AppPreferences.setHeziPkgname(context, pkgnames);
        }
    }

    private AppInfo buildAppInfo(PackageInfo packageInfo, String appName, String data) {
        ApplicationInfo ai = packageInfo.applicationInfo;
        if (ai == null) {
            return null;
        }
        AppInfo info = new AppInfo(this);
        info.packageName = ai.packageName;
        info.appName = appName;
        info.sourcePath = ai.sourceDir;
        info.versionCode = packageInfo.versionCode;
        info.versionName = packageInfo.versionName;

        // A missing path gives size 0, and File.length also returns 0 for a file that does not
        // exist.
        if (TextUtils.isEmpty(ai.sourceDir)) {
            info.size = 0;
        } else {
            File f = new File(ai.sourceDir);
            info.size = f.length();
        }
        info.data = data;
        return info;
    }
}
