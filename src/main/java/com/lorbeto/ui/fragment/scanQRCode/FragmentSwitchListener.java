/*
 * Back-button handler from CaptureFragment that asks, through a PcFragmentChangeEvent with a fixed
 * code on the default EventBus, to switch fragments.
 */
package com.lorbeto.ui.fragment.scanQRCode;

import android.view.View;

import com.lorbeto.event.PcFragmentChangeEvent;

import de.greenrobot.event.EventBus;

class FragmentSwitchListener implements View.OnClickListener {
    final CaptureFragment fragment;

    FragmentSwitchListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
    }
}
