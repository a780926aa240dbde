/*
 * Opens the name dialog when its view is clicked.
 */
package com.lorbeto.setname;

import android.view.View;

class NameSetClickListener implements View.OnClickListener {

    private final NameSetActivity activity;
    NameSetClickListener(NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNameDialog();
    }
}
