package com.lorbeto.importdata;

import com.lorbeto.importdata.event.SwitchFragmentEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

class PreventRestoreDialogCallback extends MaterialDialog.ButtonCallback {
    final OldPhonePreventRestoreFragment fragment;

    PreventRestoreDialogCallback(OldPhonePreventRestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Only the positive button acts. The restore worker is stopped before the switch to
        // ChangePhoneMainFragment is requested.
        fragment.manager.stop();
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.ChangePhoneMainFragment));
    }
}
