/*
 * Positive-button handler of the exit dialog shown on back from the transfer page while a peer is
 * registered. The manager reference gives access to its transfer page and to showMainFragment.
 */
package com.lorbeto.importdata;

import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

/**
 * Leaves the file transfer page and returns the user to the main flow.
 */
class TransferExitCallback extends MaterialDialog.ButtonCallback {
    final ExchangePhoneFragmentManager manager;

    TransferExitCallback(ExchangePhoneFragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String ssid = NetworkUtils.getSsid(AppContext.getContext());
        // The SSID is read again when the user confirms. Only when it is non-empty and passes
        // isGmfSsid is a running export cancelled and SharekClient.offlineApAsync called;
        // otherwise the handler just switches to the main page.
        if (!TextUtils.isEmpty(ssid) && ApNameProtocol.isGmfSsid(ssid)) {
            // The null check covers a transfer page that was never created.
            if (manager.oldPhoneTransferFragment != null
                    && manager.oldPhoneTransferFragment.isExporting()) {
                manager.oldPhoneTransferFragment.cancelExport();
            }
            SharekClient.offlineApAsync();
            manager.showMainFragment();
        } else {
            manager.showMainFragment();
        }
    }
}
