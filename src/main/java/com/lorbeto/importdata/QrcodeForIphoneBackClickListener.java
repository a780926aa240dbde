package com.lorbeto.importdata;

import android.view.View;

class QrcodeForIphoneBackClickListener implements View.OnClickListener {
    final NewPhoneQrcodeForIphoneFragment fragment;

    QrcodeForIphoneBackClickListener(NewPhoneQrcodeForIphoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Posts the disconnect event, which the manager handles as back.
        this.fragment.postDisconnectEvent();
    }
}
