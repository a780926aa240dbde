package com.lorbeto.ui.activity;

import android.widget.Toast;

import com.lorbeto.R;

class HistoryClearedRunnable implements Runnable {

    final SettingsActivity activity;

    HistoryClearedRunnable(SettingsActivity settingsActivity) {

        this.activity = settingsActivity;
    }

    @Override
    public void run() {
        // Shows a short toast, so this must run on a thread with a Looper.
        Toast.makeText(activity, R.string.settings_reset_success, Toast.LENGTH_SHORT).show();
    }
}
