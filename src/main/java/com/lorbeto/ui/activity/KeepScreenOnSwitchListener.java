package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class KeepScreenOnSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final SettingsActivity activity;

    KeepScreenOnSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the show-system-apps preference from the switch state on each toggle.
        AppPreferences.setShowSystemApp(this.activity, isChecked);
    }
}
