/*
 * Runs each submitted task on a fixed pool of ten threads; WebShareServer installs it as its
 * Executor2 through initDispatcher.
 */
package com.lorbeto.core.phone.server;

import com.lorbeto.core.Executor2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ExecutorDispatcher implements Executor2 {

	final WebShareServer server;
	ExecutorService executor;

	ExecutorDispatcher(WebShareServer server) {
		this.server = server;
		this.executor = Executors.newFixedThreadPool(10);
	}

	@Override
	public void execute(Runnable r) {
		executor.execute(r);
	}
}
