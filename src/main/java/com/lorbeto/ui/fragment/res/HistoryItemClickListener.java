/*
 * Handles taps on history rows. In check mode it toggles the row's check and broadcasts the
 * checked and total counts; otherwise it forwards the click to the fragment unless the item is a
 * failed send.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.event.HistorySelectedCountEvent;
import com.lorbeto.ui.fragment.res.model.TransferItemHolder;

import de.greenrobot.event.EventBus;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Positions at or past the end of currentList are ignored.
		if (i < fragment.currentList.size()) {
			if (this.fragment.adapter.isCheckMode()) {
				Object obj = view.getTag();
				// A row whose tag is not a TransferItemHolder is not toggled, but the count event
				// is still posted.
				if (obj instanceof TransferItemHolder) {
					TransferItemHolder holder = (TransferItemHolder) obj;
					holder.toggleChecked();
				}
				EventBus.getDefault().post(new HistorySelectedCountEvent(
						this.fragment.adapter.countChecked(),
						this.fragment.adapter.getCount()));
			} else {
				TransferFileInfo progressItem = (TransferFileInfo) this.fragment.currentList
						.get(i);
				if (!this.fragment.isSendFailed(progressItem)) {
					this.fragment.onListItemClick(adapterview, view, i, l);
				}
			}
		}
	}
}
