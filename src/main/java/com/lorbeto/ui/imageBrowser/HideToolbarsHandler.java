/*
 * Receives the message HideToolbarsRunnable sends after its delay and hides the toolbars, unless
 * that runnable has no listener or was cancelled.
 */
package com.lorbeto.ui.imageBrowser;

import android.os.Handler;
import android.os.Message;

class HideToolbarsHandler extends Handler {
	final HideToolbarsRunnable owner;
	
	HideToolbarsHandler(HideToolbarsRunnable obj) {
		this.owner = obj;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.listener != null && !owner.cancelled) {
			owner.listener.hideToolbars();
		}
	}
}
