package com.lorbeto.ui.activity;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LanguageClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    /**
     * Clicks have no effect here, and the stored activity is not read.
     */
    @Override
    public void onClick(View v) {
    }
}
