package com.lorbeto.ui.fragment.res;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the fragment's thread. Message 1 comes from SDCardScanTask once the category lists are
 * refilled: the list on screen is redrawn. Other messages are ignored.
 */
class ScanResultHandler extends Handler {
	final SDCardCateFragment fragment;

	ScanResultHandler(SDCardCateFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && fragment.currentAdapter != null) {
			fragment.currentAdapter.notifyDataSetChanged();
		}
	}
}
