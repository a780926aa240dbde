package com.lorbeto.importdata;

import android.view.View;

class ScanBackClickListener implements View.OnClickListener {
    final OldPhoneScanFragment fragment;

    ScanBackClickListener(OldPhoneScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button posts the disconnect event, which the manager handles as back.
        fragment.postDisconnectEvent();
    }
}
