/*
 * Hides the toolbars after a delay: run() sleeps, then messages a handler that calls the callback
 * unless cancel() came first.
 */
package com.lorbeto.ui.imageBrowser;

import android.os.Handler;

import com.lorbeto.core.log.Logger;

public class HideToolbarsRunnable implements Runnable {
	ToolbarHideCallback listener;
	boolean cancelled;
	/**
	 * Bound to the Looper of the constructing thread, so construction needs a Looper thread and
	 * the callback runs there.
	 */
	private Handler handler = new HideToolbarsHandler(this);
	private int delay;
	public HideToolbarsRunnable(ToolbarHideCallback listener, int hideTime){
		this.listener = listener;
		this.cancelled = false;
		delay = hideTime;
	}

	public void cancel(){
		this.cancelled = true;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(delay);
			handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			Logger.debug("HideToolbarsRunnable", "Exception in thread: " + e.getMessage());
			// An interrupt cuts the wait short but still sends the hide message.
			handler.sendEmptyMessage(0);
		}
	}
}
