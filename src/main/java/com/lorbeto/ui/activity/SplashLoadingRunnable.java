package com.lorbeto.ui.activity;

import com.lorbeto.intent.SoundPlayer;

class SplashLoadingRunnable implements Runnable {

    final SplashActivity activity;

    SplashLoadingRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        // Preloads sounds using the splash activity as the context.
        SoundPlayer.getInstance().loadSounds(activity);
    }
}
