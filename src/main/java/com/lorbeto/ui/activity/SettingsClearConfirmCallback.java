package com.lorbeto.ui.activity;

import com.lorbeto.R;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class SettingsClearConfirmCallback extends MaterialDialog.ButtonCallback {
    final SettingsActivity activity;

    SettingsClearConfirmCallback(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Media deletion runs here on the UI thread before the history clear moves to a background
        // thread.
        this.activity.deleteMediaFile(this.activity, this.activity.getString(R.string.menu_about_ok_button));
        Thread t = new Thread(new SettingsClearTaskRunnable(this));
        t.start();
    }
}
