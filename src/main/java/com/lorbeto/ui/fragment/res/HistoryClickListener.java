/*
 * Click handler that forwards the clicked view to the fragment's showFilterMenu.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
	final HistoryFragment fragment;

	HistoryClickListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showFilterMenu(view);
	}
}
