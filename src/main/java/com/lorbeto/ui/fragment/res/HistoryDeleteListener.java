/*
 * Action sheet handler in which only index 0 acts, calling confirmDelete for the bound item with a
 * null second argument. Every other index is ignored.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.views.AndouDialog;

class HistoryDeleteListener implements AndouDialog.OnActionSheetItemClick {
	final HistoryFragment fragment;
	final TransferFileInfo progressItem;

	HistoryDeleteListener(HistoryFragment fragment, TransferFileInfo progressItem) {
		this.fragment = fragment;
		this.progressItem = progressItem;
	}

	@Override
	public void onClick(int j) {
		switch (j) {
		default:
			break;
		case 0:
			fragment.confirmDelete(progressItem, null);
			break;
		}
	}
}
