package com.lorbeto.importdata;

import android.view.View;

class QrcodeBackClickListener implements View.OnClickListener {
    final NewPhoneQrcodeFragment fragment;

    QrcodeBackClickListener(NewPhoneQrcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Posts the disconnect event, which the manager handles as back.
        this.fragment.postDisconnectEvent();
    }
}
