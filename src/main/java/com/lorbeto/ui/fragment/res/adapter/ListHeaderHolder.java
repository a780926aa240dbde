/*
 * Caches a progress list header's title view and the string resource it last displayed.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.TextView;

class ListHeaderHolder {

	final ProgressListAdapter adapter;
	TextView titleView;
	int labelRes;

	ListHeaderHolder(ProgressListAdapter adapter) {
		this.adapter = adapter;
	}
}
