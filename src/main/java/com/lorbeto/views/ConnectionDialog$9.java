package com.lorbeto.views;

import android.view.View;

class ConnectionDialog$9
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    ConnectionDialog$9(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        // Forwards the click to addButtonClicked on the dialog.
        this.this$0.addButtonClicked();
    }
}
