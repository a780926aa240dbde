/*
 * Positive-button callback for a delete dialog. With an item it deletes that single item;
 * otherwise, with a target, it deletes the selection for that target and then toggles edit mode.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class HistoryDialogCallback extends MaterialDialog.ButtonCallback {
	final HistoryFragment fragment;
	final TransferFileInfo progressItem;
	final Object target;

	HistoryDialogCallback(HistoryFragment fragment2,
			TransferFileInfo progressItem2, Object target2) {
		this.fragment = fragment2;
		this.progressItem = progressItem2;
		this.target = target2;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		super.onPositive(dialog);
		// The item takes precedence over target, and when both are null the button does nothing
		// beyond the base class handling.
		if (progressItem != null) {
			fragment.deleteItem(progressItem,
					false);
		} else if (target != null) {
			fragment.deleteSelected(false, target);
			fragment.toggleEditMode();
		}

	}
}
