/*
 * Applies a freshly loaded list only if its tag still equals the direction tab's tag, so a result
 * for a tab left meanwhile is dropped.
 */
package com.lorbeto.ui.fragment.res;

import java.util.List;

class ListUpdateTask implements Runnable {
	final HistoryFragment fragment;
	final Object target;
	final List list;

	ListUpdateTask(HistoryFragment fragment, Object tag, List list) {
		this.fragment = fragment;
		this.target = tag;
		this.list = list;
	}

	@Override
	public void run() {
		if (target.equals(fragment.directionTab
				.getTag())) {
			fragment.currentList = list;
			fragment.refreshList();
		}
	}
}
