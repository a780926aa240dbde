package com.lorbeto.ui.fragment;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

/**
 * Holds the user's answer to the offline dialog. Each button sets accepted and
 * LorbeToApplication.appActive before the OfflineAccept event carrying that same value is built.
 */
class OfflineAcceptCallback extends MaterialDialog.ButtonCallback {
    boolean accepted = false;

    final PcConnectFragment fragment;

    OfflineAcceptCallback(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        accepted = false;

        LorbeToApplication.appActive = false;
        de.greenrobot.event.EventBus.getDefault().post(new PCBaseEvent("OfflineAccept", false));
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);

        accepted = true;

        LorbeToApplication.appActive = true;
        de.greenrobot.event.EventBus.getDefault().post(new PCBaseEvent("OfflineAccept", true));
    }
}
