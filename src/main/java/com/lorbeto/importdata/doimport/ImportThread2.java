/*
 * Runs one CSV import on its own thread: run prepares a Looper for that thread, then passes the
 * stored path to the transfer's importFromFile.
 */
package com.lorbeto.importdata.doimport;

import android.os.Looper;

class ImportThread2 extends Thread{
	public String path;
	final SmsCsvTransfer transfer;
	
	public ImportThread2(SmsCsvTransfer smsCsvTransfer,String path) {
		super();
		this.transfer = smsCsvTransfer;
		this.path = path;
	}



	@Override
	public void run() {
		super.run();
		Looper.prepare();
		transfer.importFromFile(path);
	}

}
