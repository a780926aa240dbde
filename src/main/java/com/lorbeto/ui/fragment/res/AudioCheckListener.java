/*
 * Keeps one audio entry's selected flag in step with its row checkbox. The adapter's selected
 * count moves by one on each real change.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.CompoundButton;

import com.lorbeto.ui.fragment.res.model.FileSource;

class AudioCheckListener implements CompoundButton.OnCheckedChangeListener {

    AudioCheckListener(MediaAudioAdapter adapter, FileSource item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // The guard ignores callbacks where the flag already matches, such as
        // setChecked(item.selected) on a rebind, so the count is not moved twice.
        if (item.selected != isChecked) {
            item.selected = isChecked;
            adapter.changeSelectedCount(isChecked);
        }
    }

    final MediaAudioAdapter adapter;
    final FileSource item;
}
