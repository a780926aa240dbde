package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class ThumbnailSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ThumbnailSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves whether mobile data may be used, mirroring the switch state on each change.
        AppPreferences.setMobileDataConnect(activity, isChecked);
    }
}
