/*
 * Click handler that closes the ContactActivity it was built with by calling its finish method.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class ContactBackClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactBackClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
