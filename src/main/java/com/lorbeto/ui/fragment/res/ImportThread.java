/*
 * Thread that imports contacts from a file path, then reports back through the fragment's handler
 * by marking the entry and sending the result as code 4.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Looper;

import com.lorbeto.importdata.doimport.ContactImporter;

class ImportThread extends Thread {
	final String path;
	final HistoryFragment fragment;
	final long id;

	ImportThread(HistoryFragment fragment, String path, long id) {
		this.fragment = fragment;
		this.path = path;
		this.id = id;
	}

	@Override
	public void run() {
		// Looper.prepare lets code on this thread create a Handler without throwing; loop() is not
		// started here.
		Looper.prepare();
		String result = ContactImporter.importContacts(fragment.getActivity()
				.getContentResolver(), path);
		// The finish task is queued before the code 4 result message, so the entry is marked
		// before HistoryHandler shows its toast.
		fragment.handler.post(new ImportFinishTask(this));
		fragment.handler.sendMessage(fragment.handler.obtainMessage(4, result));
	}
}
