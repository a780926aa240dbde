/*
 * Click handler for one import source. It stores StringRes.import_source_qrcode_alt in the static
 * NewPhoneImportFromFragment.counter, then posts a switch to the same QR code page the other
 * sources use.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class ImportFromQrcodeAltClickListener implements View.OnClickListener {
    final NewPhoneImportFromFragment fragment;

    ImportFromQrcodeAltClickListener(NewPhoneImportFromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NewPhoneImportFromFragment.counter = StringRes.import_source_qrcode_alt;
        EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.NewPhoneQrcodeFragment));
    }
}
