/*
 * Runs on the fragment's handler and marks the history entry with the import thread's id as
 * deleted.
 */
package com.lorbeto.ui.fragment.res;

class ImportFinishTask implements Runnable {
	final ImportThread importThread;

	ImportFinishTask(ImportThread importThread) {
		this.importThread = importThread;
	}

	@Override
	public void run() {
		importThread.fragment.markDeletedById(importThread.id);
	}
}
