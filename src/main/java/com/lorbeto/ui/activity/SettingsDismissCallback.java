/*
 * Dialog button callback whose positive action only dismisses the dialog, leaving the other
 * buttons to the MaterialDialog.ButtonCallback defaults.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class SettingsDismissCallback extends MaterialDialog.ButtonCallback {
    final PathListCallback holder;

    SettingsDismissCallback(PathListCallback folderListCallback) {
        super();
        this.holder = folderListCallback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
