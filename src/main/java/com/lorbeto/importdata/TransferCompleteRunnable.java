/*
 * Marks the export on OldPhoneTransferFragment as finished. It fills the progress view to 100 when
 * that view exists, clears exporting, then shows the done state.
 */
package com.lorbeto.importdata;

class TransferCompleteRunnable implements Runnable {
    final OldPhoneTransferFragment fragment;

    TransferCompleteRunnable(OldPhoneTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressView != null) {
            fragment.progressView.setProgress(100);
        }

        fragment.exporting = false;
        fragment.showExportDone();
    }
}
