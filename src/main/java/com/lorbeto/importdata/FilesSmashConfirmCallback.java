/*
 * Dialog callback whose positive button resets the fragment's smashManager and then posts a
 * SwitchFragmentEvent for ChangePhoneMainFragment on the default EventBus. Other buttons keep the
 * base ButtonCallback behaviour.
 */
package com.lorbeto.importdata;

import com.lorbeto.importdata.event.SwitchFragmentEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

class FilesSmashConfirmCallback extends MaterialDialog.ButtonCallback {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashConfirmCallback(OldPhoneFilesSmashFragment fragment) {
        this.fragment = fragment;
    }

    public void onPositive(MaterialDialog dialog) {
        fragment.smashManager.reset();
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.ChangePhoneMainFragment));
    }
}
