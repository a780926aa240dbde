/*
 * Shows the activity's avatar options, which are handled by the action sheet, when its view is
 * clicked.
 */
package com.lorbeto.setname;

import android.view.View;

class SetNameSecondClickListener implements View.OnClickListener {

    private final NameSetActivity activity;
    SetNameSecondClickListener(NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAvatarOptions();
    }
}
