/*
 * Sends the calling app's own installed APK to a Bluetooth app through an ACTION_SEND intent.
 * shareApk asks the PackageManager which activities accept the intent and keeps those whose
 * process name contains "bluetooth". It then picks one, pins the intent to that component and
 * starts it for a result. When nothing matches it throws ActivityNotFoundException, which
 * InviteClickListener catches.
 */
package com.lorbeto.bluetooth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorbeto.core.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothSharer {

    /**
     * 通过蓝牙发送应用的公共方法
     */
    public static void shareApk(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        Logger.debug("ChannelTools", "sendApplicationByBluetooth--");
        Intent intent = null;
        Map<String, ActivityInfo> activityInfoMap = null;
        try {
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The stream points at the package file named by sourceDir, and the wildcard type lets
            // more handlers match.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(applicationInfo.sourceDir)));
            intent.setType("*/*");
            List<ResolveInfo> activityList = packageManager
                    .queryIntentActivities(intent, 0);
            activityInfoMap = new HashMap<String, ActivityInfo>();
            for (ResolveInfo rf : activityList) {
                ActivityInfo activityInfo = rf.activityInfo;
                String processName = activityInfo.applicationInfo.processName;
                if (processName.contains("bluetooth")) {
                    // Entries are keyed by process name, so when two handlers share a process only
                    // the last one seen is kept.
                    activityInfoMap.put(processName, activityInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("ChannelTools", e.toString());
        }
        if (activityInfoMap.size() == 0) {
            throw  new ActivityNotFoundException("not bluetooth application");
        }
        // Preference order is the stock Bluetooth process, then the MediaTek one, then whichever
        // entry the HashMap yields first, which follows no set order.
        ActivityInfo activityInfo = activityInfoMap.get("com.android.bluetooth");
        if (activityInfo == null) {
            activityInfo = activityInfoMap.get("com.mediatek.bluetooth");
        }
        if (activityInfo == null)
            for (ActivityInfo a : activityInfoMap.values()) {
                activityInfo = a;
                break;
        }

        if (activityInfo == null) {
            throw  new ActivityNotFoundException("not bluetooth application");
        }
        intent.setComponent(new ComponentName(activityInfo.packageName,
                activityInfo.name));
        // 1706 is the request code that any result comes back with in the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1706);
        Logger.error("ChannelTools", "startActivityForResult-- ");
    }
}
