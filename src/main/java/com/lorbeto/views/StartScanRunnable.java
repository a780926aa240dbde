/*
 * Begins an access point scan by switching join_scan from its background drawing to the scanning
 * drawing, calling doScanAp, and then setting STATE_SCANING.
 */
package com.lorbeto.views;

class StartScanRunnable implements Runnable {
    final ConnectionDialog this$0;

    StartScanRunnable(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void run() {
        this.this$0.join_scan.stopDrawbackground();
        this.this$0.join_scan.startDrawScaning();
        this.this$0.doScanAp();
        this.this$0.stateChange(ConnectState.STATE.STATE_SCANING);
    }
}
