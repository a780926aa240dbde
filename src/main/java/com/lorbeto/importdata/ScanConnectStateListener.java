/*
 * Receives connect-state callbacks from the avatar view and reaches the scan fragment through the
 * ScanConnectListener that registered it. Only onDoing changes the fragment's scan state.
 */
package com.lorbeto.importdata;

import com.lorbeto.importdata.clean.ScanState;
import com.lorbeto.importdata.view.StateListener;

class ScanConnectStateListener implements StateListener {
    final ScanConnectListener listener;

    ScanConnectStateListener(ScanConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onDoing() {
        listener.fragment.setScanState(ScanState.STATE_CONNECT_FAILURE);
    }
}
