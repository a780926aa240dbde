/*
 * Positive-button handler of the dialog shown on back from the reduplicate page while the hotspot
 * is on. It reaches that page through the manager's package-private field.
 */
package com.lorbeto.importdata;

import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

/**
 * Stops the running import, reports its end and returns to the main fragment.
 */
class ReduplicateCancelCallback extends MaterialDialog.ButtonCallback {
    final ExchangePhoneFragmentManager manager;

    ReduplicateCancelCallback(ExchangePhoneFragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Only a busy import is cancelled, but END is queued and SharekClient.offlineAllAsync runs
        // either way.
        if (manager.reduplicateFragment.isBusy()) {
            manager.reduplicateFragment.cancelImport();
        }
        ProgressStreamer.enqueueInfo("END");
        SharekClient.offlineAllAsync();
        manager.showMainFragment();
    }
}
