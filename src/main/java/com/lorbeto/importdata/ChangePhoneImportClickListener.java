/*
 * Click listener that posts a SwitchFragmentEvent for NewPhoneImportFromFragment on the default
 * EventBus, leaving the screen change to whichever subscriber handles that event.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class ChangePhoneImportClickListener implements View.OnClickListener {
    final ChangePhoneMainFragment fragment;

    ChangePhoneImportClickListener(ChangePhoneMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.NewPhoneImportFromFragment));
    }
}
