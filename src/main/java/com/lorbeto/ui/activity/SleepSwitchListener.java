package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SleepSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the photo filter flag directly from the new checked state.
        AppPreferences.setHasPhotoFilter(this.activity, isChecked);
    }
}
