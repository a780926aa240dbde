/*
 * Next-button handler on the QR code page. It posts a switch to the page that waits for the old
 * phone to join.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class QrcodeNextClickListener implements View.OnClickListener {
    final NewPhoneQrcodeFragment fragment;

    QrcodeNextClickListener(NewPhoneQrcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.NewPhoneWaitOldPhoneJoinFragment));
    }
}
