// Stand-in part: the other apps installed on the phone, which Robolectric's package manager lacks.
// Not part of the app. install() puts a few apps into the package manager as a phone has them:
// each with its label, a launcher activity, an icon (a plain square of its own colour) and a
// package file of its own size (in <java.io.tmpdir>/lorbeto-apps), one of them a system app; the
// app's own icon too; and the phone's Bluetooth, which takes what is shared to it. Phone.boot()
// calls it.
package com.lorbeto.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

public final class InstalledApps {
    /** Package, label, icon colour, package file size, system app. */
    private static final Object[][] APPS = {
            {"com.example.notes", "Notes", Color.YELLOW, 180000, false},
            {"com.example.atlas", "atlas", Color.GREEN, 420000, false},
            {"com.example.calculator", "Calculator", Color.BLUE, 95000, false},
            {"com.android.deskclock", "Clock", Color.MAGENTA, 260000, true},
    };

    private InstalledApps() {
    }

    public static void install(Application app) throws IOException, IntentFilter.MalformedMimeTypeException {
        PackageManager pm = app.getPackageManager();
        ShadowPackageManager shadow = shadowOf(pm);
        shadow.setApplicationIcon(app.getPackageName(), app.getResources().getDrawable(
                app.getApplicationInfo().icon, null));
        File folder = new File(System.getProperty("java.io.tmpdir"), "lorbeto-apps");
        folder.mkdirs();
        for (Object[] entry : APPS) {
            String pkg = (String) entry[0];
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionName = "1.0";
            info.versionCode = 1;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = (String) entry[1];
            info.applicationInfo.flags = (Boolean) entry[4] ? ApplicationInfo.FLAG_SYSTEM : 0;
            File apk = new File(folder, pkg + ".apk");
            writePackage(apk, (Integer) entry[3]);
            info.applicationInfo.sourceDir = apk.getPath();
            info.applicationInfo.publicSourceDir = apk.getPath();
            shadow.installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".MainActivity";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            shadow.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(pkg), launcher);
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.eraseColor((Integer) entry[2]);
            shadow.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), icon));
        }
        // The phone's Bluetooth, a system app that takes any file or text shared to it.
        PackageInfo bluetooth = new PackageInfo();
        bluetooth.packageName = "com.android.bluetooth";
        bluetooth.applicationInfo = new ApplicationInfo();
        bluetooth.applicationInfo.packageName = bluetooth.packageName;
        bluetooth.applicationInfo.processName = bluetooth.packageName;
        bluetooth.applicationInfo.nonLocalizedLabel = "Bluetooth";
        bluetooth.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ActivityInfo send = new ActivityInfo();
        send.packageName = bluetooth.packageName;
        send.name = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
        send.applicationInfo = bluetooth.applicationInfo;
        send.exported = true;
        shadow.installPackage(bluetooth);
        shadow.addOrUpdateActivity(send);
        IntentFilter anything = new IntentFilter(Intent.ACTION_SEND);
        anything.addCategory(Intent.CATEGORY_DEFAULT);
        anything.addDataType("*/*");
        shadow.addIntentFilterForActivity(new ComponentName(send.packageName, send.name), anything);
    }

    /** A package file of the given size (a zip of one stored entry), written whole or not at all. */
    private static void writePackage(File apk, int size) throws IOException {
        if (apk.length() > 0) {
            return;
        }
        File part = File.createTempFile(apk.getName(), ".part", apk.getParentFile());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(part))) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[size]);
            zip.closeEntry();
        }
        if (!part.renameTo(apk)) {
            part.delete();
        }
    }
}
