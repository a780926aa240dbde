package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.phone.share.ShareClient;
import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class TransferNextClickListener implements View.OnClickListener {
    final OldPhoneTransferFragment fragment;

    TransferNextClickListener(OldPhoneTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The switch to OldPhoneFilesSmashFragment is requested first, then
        // ShareClient.offlineApAsync is called.
        EventBus.getDefault().c(new SwitchFragmentEvent(ExchangeFragmentType.OldPhoneFilesSmashFragment));
        ShareClient.offlineApAsync();
    }
}
