package com.lorbeto.ui.fragment.res;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lorbeto.ui.fragment.res.model.AppSource;
import com.lorbeto.service.ShanchuanService;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {

    @Test
    public void appInstalledWhileMainScreenIsOpenJoinsTheAppTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        launch();
        Intent next = launch();
        Intent bind = new Intent(app, ShanchuanService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShanchuanService.class),
                Robolectric.buildService(ShanchuanService.class, bind).create().get().onBind(bind));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A launchable app is installed, and the system announces it.
        String pkg = "com.example.notes";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.3";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = app.getPackageCodePath();
        shadowOf(pm).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();

        boolean listed = false;
        for (AppSource item : main.mainFragment.newAppFragment.items) {
            listed |= pkg.equals(item.appId);
        }
        assertTrue(listed);
    }

    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(splash).getNextStartedActivity();
    }
}
