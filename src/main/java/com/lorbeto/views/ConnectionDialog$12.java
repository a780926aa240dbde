package com.lorbeto.views;

import android.view.View;

class ConnectionDialog$12
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    ConnectionDialog$12(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        // Forwards the click to showConnectOtherPhoneDialog on the dialog.
        this.this$0.showConnectOtherPhoneDialog();
    }
}
