/*
 * Runnable that counts the rows of the history table, sums their t1_s1 column and counts the
 * undeleted user rows minus this device's own entry. It then posts all three values with the
 * session id as one TransferedDataEvent on the default EventBus. Every query goes through the
 * shared HistoryManager instance, and each cursor is closed before the next query opens.
 */
package com.lorbeto.setname;

import android.database.Cursor;
import android.os.Looper;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;

import de.greenrobot.event.EventBus;

public class SettingsManager implements Runnable {
	int sessionId;

	public SettingsManager(int sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		// Gives the worker thread a Looper; a second prepare on the same thread throws, so each
		// run() belongs on a thread that has none yet.
		Looper.prepare();
		// calculate total records in history
		Cursor cursor = HistoryManager.getInstance().queryTable(
				"history", new String[] { "count(_id)" }, null,
				null, null);
		int c1 = 0;
		if (cursor != null) {
			if (!cursor.isClosed()) {
				if (cursor.moveToFirst()) {
					// Stays 0 when the cursor is null, closed or has no first row.
					c1 = cursor.getInt(0);
				}
			}
			cursor.close();
		}
		// calculate total transfered data
		cursor = HistoryManager.getInstance().queryTable("history",
				new String[] { "sum(t1_s1)" }, null, null,
				null);
		long c2 = 0;
		if (cursor != null) {
			if (!cursor.isClosed()) {
				if (cursor.moveToFirst()) {
					// As with c1, the sum stays 0 unless a first row can be read.
					c2 = cursor.getLong(0);
				}
			}
			cursor.close();
		}

		// calculate total connected device
		cursor = HistoryManager.getInstance().queryTable("user",
				new String[] { "_key" }, "deleted=0", null, null);
		int c3 = 0;
		if (cursor != null) {
			// Starts from the number of undeleted users and removes one if this device's own id
			// appears among the keys. The break means a duplicate of that id is subtracted only
			// once. For example, 3 rows including the device's id give 2.
			c3 = cursor.getCount();
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);
				if (AppPreferences.getDeviceId().equals(key)) {
					c3--;
					break;
				}
			}
			cursor.close();
		}
		EventBus.getDefault().post(new TransferedDataEvent(c1, c2, c3, sessionId));
	}

}
