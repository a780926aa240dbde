package com.lorbeto.importdata;

import android.view.View;

class PreventRestoreBackListener implements View.OnClickListener {
    final OldPhonePreventRestoreFragment fragment;

    PreventRestoreBackListener(OldPhonePreventRestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button posts the disconnect event, which the manager handles as back.
        fragment.postDisconnectEvent();
    }
}
