package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    NotifySwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the sound preference as soon as the switch flips, with no confirmation step.
        AppPreferences.setNeedSound(activity, isChecked);
    }
}
