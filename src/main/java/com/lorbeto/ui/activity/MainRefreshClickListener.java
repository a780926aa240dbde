/*
 * Click listener holding a MainActivity; every click just calls its showProgress, whatever view
 * was clicked.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showProgress();
    }
}
