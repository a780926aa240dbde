package com.lorbeto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.lorbeto.service.ShanchuanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartShowsGuideOnceThenMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone has its storage mounted, as the splash requires.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        // A fresh install takes the update path to the guide; the next start goes to the main screen.
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // As on a phone, binding hands MainActivity the created service's binder.
        Intent bind = new Intent(app, ShanchuanService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShanchuanService.class),
                Robolectric.buildService(ShanchuanService.class, bind).create().get().onBind(bind));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(splash).getNextStartedActivity();
    }
}
