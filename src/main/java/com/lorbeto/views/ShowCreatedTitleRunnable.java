/*
 * Delayed task that shows created_title_tv only if, when it runs, the dialog is still showing and
 * the state is still STATE_CREATED; otherwise it does nothing.
 */
package com.lorbeto.views;

import android.view.View;

class ShowCreatedTitleRunnable implements Runnable {
    final ConnectionDialog this$0;

    ShowCreatedTitleRunnable(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void run() {
        if ((this.this$0.isShowing()) && (ConnectState.getCurrentState() == ConnectState.STATE.STATE_CREATED)) {
            this.this$0.created_title_tv.setVisibility(View.VISIBLE);
        }
    }
}
