package com.lorbeto.ui.activity;

import android.view.View;

class SettingsRefreshClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsRefreshClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        // Reloads the storage paths, and the clicked view is not read.
        this.activity.refreshPaths();
    }
}
