package com.lorbeto.ui.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ClearHistoryClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        // Asks before clearing history, and the clicked view is not read.
        this.activity.showClearConfirm();
    }
}
