/*
 * Opens the connect-other-phone dialog by calling showConnectOtherPhoneDialog on the owning
 * ConnectionDialog each time its view is clicked.
 */
package com.lorbeto.views;

import android.view.View;

class ConnectOtherPhoneClickListener
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    ConnectOtherPhoneClickListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        this.this$0.showConnectOtherPhoneDialog();
    }
}
