/*
 * Passes every click on its view to joinButtonClicked on the ConnectionDialog supplied at
 * construction.
 */
package com.lorbeto.views;

import android.view.View;

class JoinButtonClickListener
        implements View.OnClickListener {
    final ConnectionDialog this$0;

    JoinButtonClickListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onClick(View paramView) {
        this.this$0.joinButtonClicked();
    }
}
