/*
 * Each click flips the bar visibility of the activity held by the given
 * PhoneImageDetailPagerAdapter, showing hidden bars and hiding shown ones.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class PhotoDetailToggleClickListener implements View.OnClickListener {
    final PhoneImageDetailPagerAdapter holder;

    PhotoDetailToggleClickListener(PhoneImageDetailPagerAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.activity.setBarsVisible(!holder.activity.barsVisible);
    }
}
