/*
 * Syncs the UI with the adapter's check mode. The add button is visible only outside check mode,
 * and a DeleteActionBarEvent carrying the current mode is posted on the default EventBus.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.views.bottombar.DeleteActionBarEvent;

import de.greenrobot.event.EventBus;

class DeleteBarTask implements Runnable {
	final HistoryFragment fragment;

	DeleteBarTask(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mainActivity.setAddBtnVisible(!fragment.adapter.isCheckMode());
		EventBus.getDefault().post(new DeleteActionBarEvent(fragment.adapter.isCheckMode()));
	}
}
