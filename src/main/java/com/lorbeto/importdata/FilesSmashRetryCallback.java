package com.lorbeto.importdata;

import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

/**
 * The positive button resets the action label to string R, then scans again.
 */
class FilesSmashRetryCallback extends MaterialDialog.ButtonCallback {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashRetryCallback(OldPhoneFilesSmashFragment fragment) {
        this.fragment = fragment;
    }

    public void onPositive(MaterialDialog dialog) {
        fragment.actionButton.setText(StringRes.R);
        fragment.smashManager.startScan();
    }
}
