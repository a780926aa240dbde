package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.core.prefs.AppPreferences;

class HiddenFilesSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    HiddenFilesSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning on leaves saving to the password dialog. Turning off clears the password flag
        // immediately.
        if (isChecked) {
            this.activity.showPasswordDialog();
        } else {
            AppPreferences.setHasPwd(this.activity, isChecked);
        }
    }
}
