/*
 * Sends clicks on its view to ConnectionDialog.createButtonClicked, and the clicked view argument
 * is not used.
 */
package com.lorbeto.views;

import android.view.View;

class CreateButtonClickListener
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    CreateButtonClickListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        this.this$0.createButtonClicked();
    }
}
