/*
 * Runs on the thread it is created on; message 110 rebinds the file browser's adapter and other
 * messages are ignored.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final SDCardAllPhoneFragment mFragment;

	RefreshHandler(SDCardAllPhoneFragment fragment) {
		super();
		mFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		default: {
			return;
		}
		case 110: {
			this.mFragment.fileBrowser.setAdapter();
			return;
		}
		}
	}
}
