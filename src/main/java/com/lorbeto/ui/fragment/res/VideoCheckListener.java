/*
 * Mirrors one video row's checkbox into its entry's selected flag, and moves the adapter count by
 * one on each real change.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.CompoundButton;

import com.lorbeto.ui.fragment.res.model.SizedSource;

class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {

    VideoCheckListener(MediaVideoAdapter adapter, SizedSource item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // Equal values, as when a rebind calls setChecked with the entry's own flag, change
        // nothing.
        if (item.selected != isChecked) {
            item.selected = isChecked;
            adapter.changeSelectedCount(isChecked);
        }
    }

    final MediaVideoAdapter adapter;
    final SizedSource item;
}
