/*
 * Starts an Android hotspot creation by setting STATE_CREATING before calling doCreateAp, then
 * calling androidCreating on creating_group.
 */
package com.lorbeto.views;

class StartCreateRunnable implements Runnable {
    final ConnectionDialog this$0;

    StartCreateRunnable(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void run() {
        this.this$0.stateChange(ConnectState.STATE.STATE_CREATING);
        this.this$0.doCreateAp();
        this.this$0.creating_group.androidCreating();
    }
}
