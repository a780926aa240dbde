/*
 * Timer task that calls ProgressManager.updateProgress on the Timer's background thread at each
 * scheduled tick.
 */
package com.lorbeto.core.progress;

import com.lorbeto.core.log.Logger;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ProgressManager manager;

	ProgressTimerTask(ProgressManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		Logger.log("ProgressManager", "start updateProgress");
		manager.updateProgress();
	}

}
