/*
 * Runnable that calls loadHistory on the fragment when it runs.
 */
package com.lorbeto.ui.fragment.res;

class RefreshListTask implements Runnable {
	final HistoryFragment fragment;

	RefreshListTask(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadHistory();
	}
}
