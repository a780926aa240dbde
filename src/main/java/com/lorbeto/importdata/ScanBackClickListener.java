package com.lorbeto.importdata;

import android.view.View;

class ScanBackClickListener implements View.OnClickListener {
    final OldPhoneScanFragment fragment;

    ScanBackClickListener(OldPhoneScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button hands the click to the fragment's goBack.
        fragment.goBack();
    }
}
