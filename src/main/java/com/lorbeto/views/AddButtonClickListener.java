/*
 * Forwards each click on its view to addButtonClicked on the ConnectionDialog given to the
 * constructor, and ignores the clicked view itself.
 */
package com.lorbeto.views;

import android.view.View;

class AddButtonClickListener
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    AddButtonClickListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        this.this$0.addButtonClicked();
    }
}
