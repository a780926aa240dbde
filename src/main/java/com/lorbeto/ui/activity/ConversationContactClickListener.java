/*
 * Click handler that opens ContactActivity over the conversation screen, using an explicit intent
 * that has the conversation activity as its context.
 */
package com.lorbeto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class ConversationContactClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationContactClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        Intent contactIntent = new Intent();
        contactIntent.setClass(this.activity, ContactActivity.class);
        this.activity.startActivity(contactIntent);
    }
}
