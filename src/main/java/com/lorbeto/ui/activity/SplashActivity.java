/*
 * Startup screen. onCreate initialises the app context, preferences and storage paths, loads app
 * info, hands the launch intent's extras, type and action to OtherAppSharedFilesWorker, starts a
 * background loading thread and asks for runtime permissions. onResume closes the screen with a
 * toast when external storage is not mounted. Otherwise it compares the installed versionCode with
 * the stored one and, 200 ms later, runs either the update runnable, after saving the new version
 * and initialising profile and channel info, or the start runnable. The finishing flag, set by the
 * back key, makes initAppState do nothing after the user leaves.
 */
package com.lorbeto.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.intent.AppInfoLoader;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.intent.OtherAppSharedFilesWorker;
import com.lorbeto.setname.AvatarUtil;
import com.lorbeto.statistics.StatisticsActivity;

import java.util.ArrayList;

@SuppressLint({"SimpleDateFormat", "HandlerLeak", "DefaultLocale"})
public class SplashActivity extends StatisticsActivity {
    private Bitmap logoBitmap;

    private String titleText = "";

    private String messageText = "";

    // Created with the activity on the main thread, so its delayed runnables run there.
    Handler handler = new Handler();

    // Set by the back key; initAppState does nothing once it is true.
    boolean finishing = false;

    // True only when the installed versionCode is strictly above the stored one: 70 against 68
    // gives true, and 68 against 68 gives false. A failed package lookup also gives false.
    public boolean isUpdateNeeded() {
        PackageManager pm = SplashActivity.this.getPackageManager();
        boolean updateNeeded = false;
        try {
            PackageInfo pinfo = pm.getPackageInfo(
                    SplashActivity.this.getPackageName(), 0);
            int runningApkVersionCode = pinfo.versionCode;
            int savedVersionCode = AppPreferences.getVersionCode();
            Logger.debug("splash",
                    "isUpdateNeeded  runningApkVersionCode="
                            + runningApkVersionCode + ",savedVersionCode="
                            + savedVersionCode);
            if (runningApkVersionCode > savedVersionCode) {
                updateNeeded = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("splash","Unable to determine running i-jetty version");
        }
        return updateNeeded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context, preferences and storage paths are initialised before any of the loading
        // steps below run.
        AppContext.init(getApplicationContext());
        AppPreferences.init(getApplicationContext());
        StoragePaths.getInstance().init();
        setContentView(R.layout.activity_startup_new);
        finishing = false;
        setProgressBarVisibility(true);
        new AppInfoLoader(this).load();
        Intent intent = this.getIntent();
        OtherAppSharedFilesWorker otherAppSharedFilesWorker = new OtherAppSharedFilesWorker();
        // getExtras returns null when the launch intent has no extras; all three values are passed
        // on as they arrived.
        otherAppSharedFilesWorker.startSharing(intent.getExtras(),
                intent.getType(), intent.getAction());
        startLoadingThread();
        requestPermissions();

    }

    // Runtime permissions exist only from API 23. Each missing permission that is asked for at
    // runtime is added to permissions, and all of them are requested together at the end.
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasReadPhoneState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            // WRITE_SETTINGS is not granted through the runtime dialog the way READ_PHONE_STATE
            // is; Settings.System.canWrite reports it, mapped here to the same constants.
            int hasWriteState = android.provider.Settings.System.canWrite(this)
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            ArrayList<String> permissions = new ArrayList<String>();
            if (hasReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the dialog is shown and READ_PHONE_STATE is not added
                // to this request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    showReadPhoneStateRationale();
                } else {
                    // fire off the request
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
            if (hasWriteState != PackageManager.PERMISSION_GRANTED) {
                Intent writeSettingsIntent = new Intent(
                        android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + this.getPackageName()));
                // The system write-settings screen is opened with request code 1 when an activity
                // handles it; only if none does is WRITE_SETTINGS added to the runtime request.
                if (writeSettingsIntent
                        .resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(writeSettingsIntent, 1);
                    showWriteSettingsRationale();
                } else {
                    permissions.add(Manifest.permission.WRITE_SETTINGS);

                }
            }
            // One request for everything still missing; the device id is read only when phone
            // state is held.
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                        1);
            } else if (hasReadPhoneState == PackageManager.PERMISSION_GRANTED) {
                // We already have the permission
                AppPreferences.getDeviceId();
            }
        }
    }

    private void showWriteSettingsRationale() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Read phone state")
                .setMessage(
                        "This app requires the permission to read phone state to continue")
                .setPositiveButton("Okay", new WriteSettingsDialogListener(this)).create().show();
    }

    private void showReadPhoneStateRationale() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Read phone state")
                .setMessage(
                        "This app requires the permission to read phone state to continue")
                .setPositiveButton("Okay", new ReadPhoneStateDialogListener(this))
                .create().show();
    }

    // A new thread per onCreate runs SplashLoadingRunnable with this activity, leaving the UI
    // thread free.
    private void startLoadingThread() {
        new Thread(new SplashLoadingRunnable(this))
                .start();
    }

    private void onEmptyStep() {

    }

    // Acts only on brands containing htc in any case, with a stored versionCode of 68 or lower and
    // an update pending. It must run before initAppState overwrites the stored code: stored 65
    // with installed 70 qualifies, while stored 69 does not.
    private void handleHtcUpdate() {
        if (Build.BRAND.toLowerCase().contains("htc")) {
            int savedVersionCode = AppPreferences.getVersionCode();
            if (savedVersionCode <= 68 && isUpdateNeeded()) {
                AppPreferences.clearApAttrbute(this);
            }

        }

    }

    // Stores the installed versionCode, so the next isUpdateNeeded returns false, then initialises
    // the avatar profile and channel info. A failed package lookup skips only the store.
    public void initAppState() {
        if (!finishing) {
            PackageInfo pInfo = null;
            try {
                pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                Logger.debug("splash","version = " + pInfo.versionCode);
                boolean b = AppPreferences.setVersionCode(pInfo.versionCode);
                Logger.debug("splash","b = " + b);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AvatarUtil.initProfile(this);
            AppPreferences.initChannelInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }
    }

    // Consumes every key by returning true, so keys other than back do nothing here; back sets
    // finishing before finish.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishing = true;
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without mounted external storage, the screen closes after a toast and no runnable is
        // posted.
        if (!AppUtils.isExternalStorageMounted()) {
            Toast.makeText(this,
                    R.string.insert_sdcard_and_restart,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {

            onEmptyStep();
            // Either branch continues 200 ms later through handler. The update path first runs
            // handleHtcUpdate and initAppState, while the other calls AvatarUtil.ensureDeviceName.
            if (isUpdateNeeded()) {
                handleHtcUpdate();
                Logger.debug("splash","------isUpdateNeeded---");
                initAppState();
                handler.postDelayed(new SplashUpdateRunnable(this), 200);
            } else {
                AvatarUtil.ensureDeviceName();
                handler.postDelayed(new SplashStartRunnable(this), 200);
            }
        }
    }
}
