/*
 * On click, hides the activity's add-button showcase first and then stores true through
 * AppPreferences.setXenderGuide for that activity.
 */
package com.lorbeto.ui.activity;

import android.view.View;

import com.lorbeto.core.prefs.AppPreferences;

class HideDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addBtnShowcase.hide();

        AppPreferences.setXenderGuide(activity, true);

    }
}
