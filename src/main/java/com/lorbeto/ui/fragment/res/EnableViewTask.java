/*
 * Runnable that re-enables the fragment's edit button when it runs.
 */
package com.lorbeto.ui.fragment.res;

class EnableViewTask implements Runnable {
	final HistoryFragment fragment;

	EnableViewTask(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.editButton.setEnabled(true);
	}
}
