package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    PasswordSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores whether nomedia files are shown, written on each toggle with no extra check.
        AppPreferences.setShowNomediaFile(this.activity, isChecked);
    }
}
