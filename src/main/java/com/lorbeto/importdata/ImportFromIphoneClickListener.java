/*
 * Click handler that sends the flow to the iPhone QR code page by posting a SwitchFragmentEvent,
 * which the manager passes to switchTo.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class ImportFromIphoneClickListener implements View.OnClickListener {
    final NewPhoneImportFromFragment fragment;

    ImportFromIphoneClickListener(NewPhoneImportFromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.NewPhoneQrcodeForIphoneFragment));
    }
}
