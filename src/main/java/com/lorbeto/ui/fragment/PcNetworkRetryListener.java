package com.lorbeto.ui.fragment;

import android.view.View;

class PcNetworkRetryListener implements View.OnClickListener {

    final PcNetworkFragment fragment;

    PcNetworkRetryListener(PcNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Retry opens the wifi dialog rather than reconnecting directly.
        fragment.showWifiDialog();
    }
}
