package com.lorbeto.zxing;

import android.app.Activity;

import com.lorbeto.importdata.SoundResources;
import com.lorbeto.intent.SoundPlayer;

/** Sounds the app's success tone when the scanner reads a code. */
public final class BeepManager {

    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        SoundPlayer.getInstance().loadSounds(activity);
    }

    public void playBeep() {
        SoundPlayer.getInstance().playSound(activity, SoundResources.SEVENTH_SOUND);
    }

    public void close() {
        SoundPlayer.getInstance().stopSound(activity, SoundResources.SEVENTH_SOUND);
    }
}
