package com.lorbeto.ui.activity;

import android.view.View;

class PathClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PathClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        // Any click opens the path dialog, and the clicked view is not read.
        this.activity.showPathChooser();
    }
}
