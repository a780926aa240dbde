/*
 * Handles the action sheet opened by a long press on a history item. Each index records a click
 * statistic and acts on the bound item: 0 sends it, 1 opens it, 2 asks to delete it, 3 shows its
 * details.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.ImageView;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.statistics.Statistics;
import com.lorbeto.ui.fragment.res.model.CachedSource;
import com.lorbeto.ui.fragment.res.model.TransferItemHolder;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class HistoryLongClickListener implements AndouDialog.OnActionSheetItemClick {
	final HistoryFragment fragment;
	final TransferFileInfo progressItem;
	final View view;

	HistoryLongClickListener(HistoryFragment fragment, TransferFileInfo progressitem, View view) {
		this.fragment = fragment;
		this.progressItem = progressitem;
		this.view = view;
	}

	@Override
	public void onClick(int j) {
		switch (j) {
		default:
			break;
		case 0:
			Statistics.trackClick(fragment.getActivity(),
					"history_longclick_send");
			// The row's tag must be a TransferItemHolder. Its icon view is passed alongside a
			// single CachedSource built from the item, so both lists hold one element at matching
			// positions.
			TransferItemHolder holder = (TransferItemHolder) view.getTag();

			fragment.notifyItemsAndImages(
					Arrays.asList(new CachedSource[] { CachedSource
							.fromProgress(progressItem) }),
					Arrays.asList(new ImageView[] { holder.iconView }));

			break;
		case 1:
			Statistics.trackClick(fragment.getActivity(), "history_longclick_open");
			fragment.openHistoryItem(progressItem);
			break;
		case 2:
			fragment.confirmDelete(progressItem, null);
			Statistics.trackClick(fragment.getActivity(), "history_longclick_delete");
			break;
		case 3:
			Statistics.trackClick(fragment.getActivity(), "history_longclick_detail");
			fragment.showDetails(progressItem);
			break;
		}
	}
}
