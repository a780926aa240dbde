package com.lorbeto.importdata;

import android.view.View;

/**
 * Forwards any click to the fragment's onContinue; the clicked view is ignored.
 */
class WaitOldPhoneJoinClickListener implements View.OnClickListener {
    final NewPhoneWaitOldPhoneJoinFragment fragment;

    WaitOldPhoneJoinClickListener(NewPhoneWaitOldPhoneJoinFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onContinue();
    }
}
