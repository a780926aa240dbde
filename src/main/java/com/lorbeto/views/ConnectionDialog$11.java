package com.lorbeto.views;

import android.view.View;

class ConnectionDialog$11
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    ConnectionDialog$11(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        // Forwards the click to joinButtonClicked on the dialog.
        this.this$0.joinButtonClicked();
    }
}
