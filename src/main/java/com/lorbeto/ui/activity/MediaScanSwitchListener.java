package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class MediaScanSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    MediaScanSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the hidden-file visibility preference on every change of the switch state.
        AppPreferences.setShowHiddenFile(this.activity, isChecked);
    }
}
