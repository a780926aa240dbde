package com.lorbeto.ui.activity;

import com.lorbeto.R;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class ClearHistoryDialogCallback extends MaterialDialog.ButtonCallback {
    final SettingsActivity activity;

    ClearHistoryDialogCallback(SettingsActivity settingsActivity) {
        super();
        this.activity = settingsActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // The progress dialog shows on the UI thread before the history clear moves to a background
        // thread.
        this.activity.showProgress(this.activity, this.activity.getString(R.string.menu_about_ok_button));
        Thread t = new Thread(new SettingsClearTaskRunnable(this));
        t.start();
    }
}
