package com.lorbeto.importdata;

import android.view.View;

class PreventRestoreBackListener implements View.OnClickListener {
    final OldPhonePreventRestoreFragment fragment;

    PreventRestoreBackListener(OldPhonePreventRestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button hands the click to the fragment's goBack.
        fragment.goBack();
    }
}
