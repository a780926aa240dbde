package com.lorbeto.importdata;

import android.view.View;

class SmashFinishBackListener implements View.OnClickListener {
    final OldPhoneSmashFinishFragment fragment;

    SmashFinishBackListener(OldPhoneSmashFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button posts the disconnect event, which the manager handles as back.
        fragment.postDisconnectEvent();
    }
}
