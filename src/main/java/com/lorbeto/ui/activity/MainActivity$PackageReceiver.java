/*
 * Relays package install, replace and remove broadcasts to the app tab of the main screen. It logs
 * the action, then hands the intent to the main fragment's app list. The call is skipped while
 * either fragment is still null. The activity field must be set before the receiver is registered,
 * as MainActivity does.
 */
package com.lorbeto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MainActivity$PackageReceiver extends BroadcastReceiver {
    MainActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                // The three cases fall through to one break and do nothing, so every action still
                // reaches the log and the relay below.
                case "android.intent.action.PACKAGE_ADDED":
                //安装了一个安装包
                case "android.intent.action.PACKAGE_REPLACED":
                //覆盖安装一个现有的安装包
                case "android.intent.action.PACKAGE_REMOVED":
                 //卸载了一个安装包
     
                    break;
            }
            Log.e("test", "------" + intent.getAction());
            if (activity.mainFragment == null) {
                return;
            }
            if (activity.mainFragment.newAppFragment == null) {
                return;
            }
            activity.mainFragment.newAppFragment.onPackageChanged(intent);
        }
    }
}
