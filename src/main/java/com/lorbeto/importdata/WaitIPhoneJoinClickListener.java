package com.lorbeto.importdata;

import android.view.View;

/**
 * Forwards any click to the fragment's onContinue; the clicked view is ignored.
 */
class WaitIPhoneJoinClickListener implements View.OnClickListener {
    final NewPhoneWaitIPhoneJoinFragment fragment;

    WaitIPhoneJoinClickListener(NewPhoneWaitIPhoneJoinFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onContinue();
    }
}
