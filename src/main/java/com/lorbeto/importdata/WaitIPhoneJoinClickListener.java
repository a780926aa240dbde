package com.lorbeto.importdata;

import android.view.View;

/**
 * Any click posts the disconnect event, which the manager handles as back.
 */
class WaitIPhoneJoinClickListener implements View.OnClickListener {
    final NewPhoneWaitIPhoneJoinFragment fragment;

    WaitIPhoneJoinClickListener(NewPhoneWaitIPhoneJoinFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.postDisconnectEvent();
    }
}
