/*
 * Wraps PackageManager queries and system intents for apps: listing user-installed apps as maps
 * sorted by name, describing a received APK, saving app icons as PNG files, and installing,
 * uninstalling, launching or version-checking packages. All methods are static and reach the
 * PackageManager and ContentResolver through the SettingsManager singleton, except getApkInfo,
 * which uses AppContext, and the intent methods, which take a Context. Icon files are named after
 * the package and written by saveAppIcon, which createApkTask calls when the file is missing and
 * listUserApps calls when it is missing or empty. Lookup failures mostly become empty strings,
 * nulls or false rather than exceptions.
 */
package com.lorbeto.core.storage2.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppUtils {
    /**
     * Builds the JSON description of the APK at task.savePath. If the archive cannot be parsed,
     * pack and version stay empty, so the icon path is just ".png" in the cache folder and
     * saveAppIcon skips it because the package name is empty.
     */
    public static String createApkTask(final TransferFileInfo task) {
        PackageInfo appInfo = SettingsManager.getInstance().getPackageManager().getPackageArchiveInfo(task.savePath, PackageManager.GET_ACTIVITIES);
        String pack = appInfo != null ? appInfo.packageName : "";
        String version = appInfo != null ? appInfo.versionName : "";

        // For package com.example.app this gives <cacheDir2>/com.example.app.png; an existing file
        // is reused even if it is empty.
        String saveIconPath = FileStorage.getInstance().getCacheDir2() + File.separator + pack + ".png";
        if (!new File(saveIconPath).exists()) {
            AppUtils.saveAppIcon(pack, saveIconPath);
        }

        return PcEventMessages.appInfoJson(task.savePath,
                task.displayName,
                SettingsManager.getInstance().formatFileSize(task.totalSize),
                SettingsManager.formatDate(task.endTime), saveIconPath, pack, version);
    }

    /**
     * Returns one map per non-system installed package, built from its label, formatted APK size,
     * APK modification time, icon path, package name and version. The list is sorted with the
     * default-locale Collator, and icons are written into iconFolder on demand.
     */
    public static List<Map<String, Object>> listUserApps(String iconFolder) {
        List<Map<String, Object>> list = new ArrayList<>();
        PackageManager pm = SettingsManager.getInstance().getPackageManager();
        List<PackageInfo> packages = getInstalledPackages(0, pm);

        for (PackageInfo packageInfo : packages) {
            // check user apps
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }

            ApplicationInfo app = packageInfo.applicationInfo;
            String name = app.loadLabel(pm).toString().trim();
            // Any exception for one package is printed and skips only that package; the rest of
            // the list still builds.
            try {
                name = name.replaceAll("\u00A0", ""); // remove non-breaking spaces
                String pack = packageInfo.packageName;
                File sourceFile = new File(app.sourceDir);
                // Size and modification time are those of the APK file at sourceDir.
                String size = SettingsManager.getInstance().formatFileSize(sourceFile.length());
                long lastModified = sourceFile.lastModified();
                String saveIconPath = iconFolder + File.separator + packageInfo.packageName + ".png";
                File saveIconFile = new File(saveIconPath);
                // The icon is regenerated when the file is missing or zero bytes long, which also
                // retries an earlier failed write.
                if (!saveIconFile.exists() || saveIconFile.length() <= 0) {
                    AppUtils.saveAppIcon(packageInfo.packageName, saveIconPath);
                }
                String version = packageInfo.versionName;
                // Packages without a versionName are reported as version "1.0".
                if (TextUtils.isEmpty(version)) {
                    version = "1.0";
                }

                list.add(PcEventMessages.appInfoMap(name, size, lastModified, saveIconPath, pack, version));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collator collator = Collator.getInstance();
        // The Collator makes case and accents follow the locale; entries without a name sort
        // first.
        Collections.sort(list, new AppNameComparator(collator));

        return list;
    }

    public static void installApk(Context context, String path) {
        Uri path2 = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package installer is matched through the APK MIME type on a file Uri.
        intent.setDataAndType(path2, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * A BitmapDrawable's own bitmap; any other icon (adaptive or vector) is drawn onto a new
     * bitmap of its intrinsic size, which must be positive.
     */
    public static Bitmap toBitmap(Drawable icon) {
        // The drawable's own bitmap is returned, so the caller shares it with the drawable.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or draw() would paint at whatever bounds the drawable had
        // before.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the package's icon as PNG to path. An empty package name does nothing. Any failure is
     * printed and swallowed, so no file may appear.
     */
    public static void saveAppIcon(String pack, String path) {
        if (!TextUtils.isEmpty(pack)) {
            FileOutputStream out2 = null;
            OutputStream out1 = null;
            try {
                PackageManager pm = SettingsManager.getInstance().getPackageManager();
                Bitmap bitmap = toBitmap(pm.getApplicationIcon(pack));

                // With document access needed and the storage flag set, the file is opened through
                // a DocumentFile Uri, and nothing is written if no DocumentFile is found;
                // otherwise a plain FileOutputStream is used.
                if (FileUtils3.needsDocumentAccess() && AppPreferences.isStorageFlag()) {
                    DocumentFile appFile = FileUtils3.findDocumentFile(new File(path), false, true);
                    if (appFile != null) {
                        out1 = SettingsManager.getInstance().getContentResolver().openOutputStream(appFile.getUri());
                        // PNG is lossless, so the quality value 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
                    }
                } else {
                    out2 = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only one of the two streams is opened in a call; each is closed if set, and
                // close errors are ignored.
                try {
                    if (out2 != null) {
                        out2.close();
                    }

                    if (out1 != null) {
                        out1.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the installed APK path for pack, or an empty string when the package is not
     * installed or the lookup fails.
     */
    public static String getSourceDir(String pack) {
        String path = "";
        try {
            PackageManager pm = SettingsManager.getInstance().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pack, 0);
            if (packageInfo != null) {
                path = packageInfo.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void uninstallPackage(Context context, String pack) {
        // The "package:" scheme Uri names the app for the system uninstall screen; the NEW_TASK
        // flag serves the same purpose as in installApk.
        Uri packageURI = Uri.parse("package:" + pack);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Parses the archive with activity info; returns null when the file is not a readable APK.
     */
    public static PackageInfo getApkInfo(String path) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        return pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    public static boolean isInstalled(Context context, String pack) {
        if (TextUtils.isEmpty(pack))
            return false;

        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for an unknown package, so the empty
            // catch is the not-installed case and info stays null.
            info = pm.getPackageInfo(pack, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    public static void launchApp(Context context, String pack) {
        if (TextUtils.isEmpty(pack)) {
            return;
        }

        Intent launchIntent = null;
        try {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(pack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getLaunchIntentForPackage returns null for a package without a launcher activity, so
        // nothing is started.
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * True only when the APK at path parses and an installed package of the same name has a
     * versionCode at least as high. With 12 installed, an archive of 12 or 10 gives true and 13
     * gives false. An empty path, an unreadable archive or a missing package gives false.
     */
    public static boolean isUpToDate(Context context, String path) {
        boolean result = false;

        PackageInfo localApkInfo = null;
        PackageInfo installedPackageInfo = null;

        if (!TextUtils.isEmpty(path)) {
            PackageManager pm = context.getPackageManager();
            localApkInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (localApkInfo != null) {
                String pack = localApkInfo.packageName;
                int newVersion = localApkInfo.versionCode;
                try {
                    installedPackageInfo = pm.getPackageInfo(pack, 0);
                    if (installedPackageInfo != null) {
                        result = installedPackageInfo.versionCode >= newVersion;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        return result;
    }

    public static List<PackageInfo> getInstalledPackages(int flag, PackageManager pm) {
        List<PackageInfo> packages;
        // From Lollipop on, the call is made directly and any exception propagates; earlier
        // versions fall back to the shell on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packages = pm.getInstalledPackages(flag);
        } else {
            try {
                packages = pm.getInstalledPackages(flag);
            } catch (Exception e) {
                // fall back to the package manager shell command
                BufferedReader reader = null;
                packages = new ArrayList<>();
                try {
                    java.lang.Process process = Runtime.getRuntime().exec("pm list packages");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each output line looks like "package:com.example.app", and the text
                        // after the first colon is the package name; a line without a colon is
                        // used whole, since indexOf gives -1.
                        int index = line.indexOf(':');
                        line = line.substring(index + 1);
                        // An exception here ends the loop, so the list holds only the packages
                        // read before the failure.
                        packages.add(pm.getPackageInfo(line, flag));
                    }
                    // Waits for the command only after its whole output has been read.
                    process.waitFor();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }

        return packages;
    }
}
