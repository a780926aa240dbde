package com.lorbeto.ui.activity;

import com.lorbeto.views.materialdesign.dialog.DialogAction;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PasswordNegativeCallback implements MaterialDialog.SingleButtonCallback {
    final SettingsActivity activity;

    PasswordNegativeCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Reverts the switch to off, and no preference is written directly here.
        this.activity.hiddenFilesSwitch.setChecked(false);
    }
}
