/*
 * Click handler whose only action is toggleEditMode on the fragment.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

class HistoryRefreshClickListener implements View.OnClickListener {
	final HistoryFragment fragment;

	HistoryRefreshClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.toggleEditMode();
	}
}
