package com.lorbeto.importdata;

import android.view.View;

/**
 * Any click posts the disconnect event, which the manager handles as back.
 */
class WaitOldPhoneJoinClickListener implements View.OnClickListener {
    final NewPhoneWaitOldPhoneJoinFragment fragment;

    WaitOldPhoneJoinClickListener(NewPhoneWaitOldPhoneJoinFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.postDisconnectEvent();
    }
}
