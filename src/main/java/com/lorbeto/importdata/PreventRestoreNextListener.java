/*
 * Click listener whose only action is asking its OldPhonePreventRestoreFragment to show the
 * confirm dialog.
 */
package com.lorbeto.importdata;

import android.view.View;

class PreventRestoreNextListener implements View.OnClickListener {
    final OldPhonePreventRestoreFragment fragment;

    PreventRestoreNextListener(OldPhonePreventRestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showConfirmDialog();
    }
}
