/*
 * Handles a tap in a history item's action sheet. Index 0 opens the item, index 1 calls
 * confirmDelete with false as the second argument, and any other index does nothing.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.views.AndouDialog;

class HistoryActionListener implements AndouDialog.OnActionSheetItemClick {
	final HistoryFragment fragment;
	final TransferFileInfo progressItem;

	HistoryActionListener(HistoryFragment fragment, TransferFileInfo progressItem) {
		this.fragment = fragment;
		this.progressItem = progressItem;
	}

	@Override
	public void onClick(int j) {
		switch (j) {
		case 1:
			fragment.confirmDelete(progressItem,
					false);
			break;
		case 0:
			fragment.openHistoryItem(progressItem);
			break;
		default:
			break;
		}
	}
}
