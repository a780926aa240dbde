/*
 * Toggles the selection of every audio entry under one sticky header. It flips the stored header
 * state, repaints matching header checkboxes and sets each entry with that dateAdded. It then
 * recounts selected entries, reports the count and refreshes the list.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.R;
import android.view.View;

import com.lorbeto.ui.fragment.res.model.FileSource;

class HeaderClickListener implements View.OnClickListener {

    HeaderClickListener(MediaAudioAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View v) {
        long id = adapter.getHeaderId(position);
        // The key is the header's dateAdded narrowed to int, and a header that was never clicked
        // reads as unchecked.
        boolean checked = adapter.fragment.checkedStates.get((int) id, false);
        for (HeaderHolder holder : adapter.fragment.checkHolders) {
            if (holder.headerId == id) {
                if (checked)
                    holder.checkBox.setBackgroundResource(R.drawable.checkbox_unselected);
                else
                    holder.checkBox.setBackgroundResource(R.drawable.checkbox_selected);
            }
        }
        adapter.fragment.checkedStates.put((int) id, !checked);

        int count = 0;
        for (FileSource item : adapter.items) {
            if (item.dateAdded == adapter.getHeaderId(position)) {
                item.selected = !checked;
            }
            // The count covers all entries, not only this header's, so selectedCount ends as the
            // full total.
            if (item.selected)
                count++;
        }

        adapter.selectedCount = count;
        adapter.fragment.updateSelectedCount(count);

        adapter.notifyDataSetChanged();
    }

    final MediaAudioAdapter adapter;
    final int position;
}
