package com.lorbeto.ui.activity;

import android.widget.CompoundButton;

import com.lorbeto.R;
import com.lorbeto.core.prefs.AppPreferences;

class AutoScanSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AutoScanSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The explanation dialog appears on every toggle, on and off, before the preference is
        // written.
        this.activity.showMessageDialog(R.string.settings_enable_animation_summary);
        AppPreferences.setEnableAnim(this.activity,isChecked);
    }
}
