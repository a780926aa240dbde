/*
 * Positive-button handler of the stop-connection dialog that the manager shows on back from a wait
 * page while the hotspot is on. It holds the manager so that it can reach showMainFragment.
 */
package com.lorbeto.importdata;

import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

/**
 * Closes the hotspot connection if active and returns to the main fragment.
 */
class ApStopCallback extends MaterialDialog.ButtonCallback {
    final ExchangePhoneFragmentManager manager;

    ApStopCallback(ExchangePhoneFragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The hotspot state is read again when the user confirms. Only if it is still on is the
        // hotspot closed and the registry cleared before the page switch.
        if (ApConnectionManager.getInstance().isApEnabled()) {
            ApConnectionManager.getInstance().closeAp();
            PhoneRegistry.getInstance().clear();
            manager.showMainFragment();
        } else {
            manager.showMainFragment();
        }
    }
}
