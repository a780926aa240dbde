package com.lorbeto.importdata;

import android.view.View;

class TransferBackClickListener implements View.OnClickListener {
    final OldPhoneTransferFragment fragment;

    TransferBackClickListener(OldPhoneTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back button posts the disconnect event, which the manager handles as back.
        fragment.postDisconnectEvent();
    }
}
