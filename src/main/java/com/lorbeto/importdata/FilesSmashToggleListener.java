/*
 * On each click, asks the fragment's smashManager whether it is busy. If it is, the confirm dialog
 * opens, otherwise the failure dialog, so every click opens exactly one of them.
 */
package com.lorbeto.importdata;

import android.view.View;

class FilesSmashToggleListener implements View.OnClickListener {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashToggleListener(OldPhoneFilesSmashFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.smashManager.isBusy()) {
            fragment.showConfirmDialog();
        } else {
            fragment.showFailureDialog();
        }
    }
}
