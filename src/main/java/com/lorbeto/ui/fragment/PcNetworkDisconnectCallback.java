/*
 * Positive-button handler of the disconnect dialog. It posts three bus events in order: a
 * "Disconnected" PC event, a fragment change to 0, and a PC fragment change to 1048576, which
 * MainFragmentController turns into showing the connect page.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.event.FragmentChangeEvent;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PcNetworkDisconnectCallback extends MaterialDialog.ButtonCallback {

    final PcNetworkFragment fragment;

    PcNetworkDisconnectCallback(PcNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);

        de.greenrobot.event.EventBus.getDefault().post(new PCBaseEvent("Disconnected"));
        de.greenrobot.event.EventBus.getDefault().post(new FragmentChangeEvent(0));
        de.greenrobot.event.EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
    }
}
