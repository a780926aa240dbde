package com.lorbeto.ui.activity;

import android.view.View;

class SettingsEmptyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsEmptyClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    /**
     * Clicks have no effect here, and the stored activity is not read.
     */
    @Override
    public void onClick(View v) {
    }
}
