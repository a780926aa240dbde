package com.lorbeto.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lorbeto.R;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        // Does nothing once finishing is set, which prevents a launch after the splash has been
        // left.
        if (!this.activity.finishing) {
            try {
                Intent startApp = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(startApp);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The splash closes even if the main screen fails to start, and the fade must
                // directly follow finish.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        }
    }
}
