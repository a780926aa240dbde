/*
 * Describes this phone's content for sharing. listInstalledApps builds one JSON record for each
 * installed app that is not flagged as a system app, holding its APK path, a file name built from
 * its label, its size, package name and version code, together with this phone's IP, nickname and
 * device id. classifyFile turns a path into a category string using whether it is a directory and
 * its MIME type, and its "app" category matches the one listInstalledApps writes. The two methods
 * share no state.
 */
package com.lorbeto.core.phone.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.util.mime.FileUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageScanner {
    /**
     * Lists the installed non-system apps on the current phone as a JSON
     * array string, or an empty string if there are none.
     */
    public static String listInstalledApps(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // Flags of 0 request no extra package details, because only the package name, version code
        // and applicationInfo are read below.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        JSONArray packageJsonArray = new JSONArray();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            JSONObject packageJson = new JSONObject();
            // Tests the FLAG_SYSTEM bit, so any package with that bit set is left out of the
            // result.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue; // skip system app
            }
            ApplicationInfo app = p.applicationInfo;
            if (app != null) {
                String name = app.loadLabel(pm).toString();
                try {
                	packageJson.put("category", "app");
                    packageJson.put("file_path", app.sourceDir);
                    // Uses the user-visible label rather than the package name, so an app labelled
                    // "Notes" gets the name "Notes.apk".
                    packageJson.put("res_name", name + ".apk");
                    // IP, nickname and device id describe this phone, so every entry repeats the
                    // same three values.
                    packageJson.put("ip_addr", NetworkUtils.getIpAddress(ctx));
                    packageJson.put("spirit_name", AppPreferences.getNickname());
                    packageJson.put("imei", AppPreferences.getDeviceId());
                    packageJson.put("package_name", p.packageName);
                    // Sends the integer versionCode, not the display version name.
                    packageJson.put("version", p.versionCode);
                    // File.length returns 0 when the APK path is missing or unreadable, so such an
                    // entry reports a size of 0.
                    packageJson.put("file_size", new File(app.sourceDir).length());
                    packageJsonArray.put(packageJson);
                } catch (JSONException e) {
                }
            }
        }
        // An empty array gives "" rather than "[]", so callers test for an empty string.
        return packageJsonArray.length() <= 0 ? "" : packageJsonArray.toString();
    }

    /**
     * Maps a path to a share category based on whether it is a folder and on
     * its MIME type.
     */
    public static String classifyFile(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            return "folder";
        }
        // The order of the checks below matters: an APK MIME type is matched before the broader
        // prefixes, and a null MIME type falls back to "other".
        String mime = FileUtil.getMimeTypeOfFile(AppContext.getContext(), f);
        if (mime == null) {
            return "other";
        }
        if (mime.equals("application/vnd.android.package-archive")) {
            return "app";
        }
        if (mime.startsWith("image")) {
            return "image";
        }

        if (mime.startsWith("video")) {
            return "video";
        }

        if (mime.startsWith("audio")) {
            return "audio";
        }

        if (mime.startsWith("contacts/vcf")) {
            return "vcard";
        }

        // A "text/csv" type maps to the category "vcs" as written, while any other text type falls
        // through to "other".
        if (mime.startsWith("text/csv")) {
            return "vcs";
        }

        return "other";
    }
}
