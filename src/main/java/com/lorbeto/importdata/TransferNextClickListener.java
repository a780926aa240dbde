/*
 * Click listener that moves the flow from OldPhoneTransferFragment to OldPhoneFilesSmashFragment
 * through a SwitchFragmentEvent on the default EventBus, then calls SharekClient.offlineApAsync.
 * The fragment it holds is not read in onClick.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.phone.share.SharekClient;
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
        // SharekClient.offlineApAsync is called.
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.OldPhoneFilesSmashFragment));
        SharekClient.offlineApAsync();
    }
}
