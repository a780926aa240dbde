package com.lorbeto.ui.activity;

import android.text.TextUtils;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.views.materialdesign.dialog.DialogAction;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PasswordPositiveCallback implements MaterialDialog.SingleButtonCallback {
    final SettingsActivity activity;

    PasswordPositiveCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        String pwd = "" + this.activity.nameEditText.getText();
        // An empty entry turns the switch back off instead of saving, and the stored password is
        // left untouched.
        if (TextUtils.isEmpty(pwd)) {
            this.activity.hiddenFilesSwitch.setChecked(false);
        } else {
            // The flag is written before the content, and both are written only for a non-empty
            // password.
            AppPreferences.setHasPwd(this.activity, true);
            AppPreferences.setPwdContent(this.activity, pwd);
        }
    }
}
