package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.ap.util.NetworkUtils;

class SmashFinishNextListener implements View.OnClickListener {
    final OldPhoneSmashFinishFragment fragment;

    SmashFinishNextListener(OldPhoneSmashFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If the count is incomplete, privacy settings open. If it is complete, the dialog appears
        // only when a network is available; otherwise it goes back.
        if (ExchangeCounter.isComplete()) {
            if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
                fragment.showDialog();
            } else {
                fragment.postDisconnectEvent();
            }
        } else {
            fragment.openPrivacySettings();
        }
    }
}
