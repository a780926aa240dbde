/*
 * Click handler that ends its ContactActivity through finish, the same action the back-click
 * listener takes.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class ContactCloseClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactCloseClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
