/*
 * Ensures the device name, then leaves the guide screen for MainActivity. The finally block
 * finishes the guide and sets its exit transition whether or not the start succeeded, so a missing
 * MainActivity only prints a stack trace.
 */
package com.lorbeto.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lorbeto.setname.AvatarUtil;

/**
 * Helper class for GuideActivity - the Runnable element instance to start main activity
 *
 */
class GuideStartRunnable implements Runnable{
    final GuideActivity activity;
    
    GuideStartRunnable(GuideActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            AvatarUtil.ensureDeviceName();
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            activity.finish();
            activity.overridePendingTransition(2131034142, 2131034144);
        }
    }
}
