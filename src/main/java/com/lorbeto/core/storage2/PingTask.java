/*
 * Runs on its own thread to test network reachability and logs the event name suffixed with PingOK
 * or PingError.
 */
package com.lorbeto.core.storage2;

import android.content.Context;

public class PingTask implements Runnable {
	Context context;
	PingEvent event;

	public PingTask(Context context, PingEvent event) {
		this.event = event;
		this.context = context;
	}

	@Override
	public void run() {
		if (HttpHelper.isBaiduReachable())
			NoOpLogger.logEvent(context, event + "PingOK");
		else
			NoOpLogger.logEvent(context, event + "PingError");
	}
}
