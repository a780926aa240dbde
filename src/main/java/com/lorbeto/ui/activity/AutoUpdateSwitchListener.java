package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AutoUpdateSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the network preference from the new switch state on each change.
        AppPreferences.setNeedNet(activity, isChecked);
    }
}
