/*
 * Handles a tap on a found access point in OldPhoneScanFragment. It stops scanning and, when the
 * tapped view is an ExchangeFloatWithTextButton, joins that access point and watches the button's
 * avatar for connection state.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.ap.ApConfig;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.importdata.clean.ScanState;
import com.lorbeto.importdata.view.ExchangeFloatWithTextButton;
import com.lorbeto.importdata.view.ItemClickCallback;

class ScanConnectListener implements ItemClickCallback {
    final OldPhoneScanFragment fragment;

    ScanConnectListener(OldPhoneScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, ApConfig apConfig) {
        fragment.setScanState(ScanState.STATE_ANIM_RUNNING);

        // The AP scan and the radar animation both stop before any join. They stay stopped if the
        // view is of another type, and the state then remains STATE_ANIM_RUNNING.
        ApConnectionManager.getInstance().stopScan();
        fragment.radarView.pauseScan();

        if (view instanceof ExchangeFloatWithTextButton) {
            ExchangeFloatWithTextButton button = (ExchangeFloatWithTextButton) view;
            // The avatar is stored on the fragment before joining, so other fragment code can
            // reach the view tied to this attempt.
            fragment.avatarView = button.getAvatarView();

            fragment.setScanState(ScanState.STATE_CONNECTING);
            ApConnectionManager.getInstance().joinAp(apConfig.getSsid(), apConfig.getIp(), "",
                    ApNameProtocol.encodeNickname(apConfig.getNickname()));
            fragment.avatarView.markPending(false);
            fragment.avatarView.setOnConnectOrCreateStateChangeListener(new ScanConnectStateListener(this));
        }
    }
}
