package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class WifiOnlySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    WifiOnlySwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the shake preference on every change, including changes made through setChecked.
        AppPreferences.setNeedShake(activity, isChecked);
    }
}
