package com.lorbeto.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lorbeto.R;

class SplashUpdateRunnable implements Runnable {
    final SplashActivity activity;

    SplashUpdateRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        // Does nothing once finishing is set, which prevents a launch after the splash has been
        // left.
        if (!this.activity.finishing) {
            try {
                Intent startGuide = new Intent(this.activity, GuideActivity.class);
                this.activity.startActivity(startGuide);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The splash closes even if the guide is missing, and the fade must directly
                // follow finish.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        }
    }
}
