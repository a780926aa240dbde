package com.lorbeto.setname;

import android.database.Cursor;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;

import de.greenrobot.event.EventBus;

/**
 * Counts the transferred files, their total size and the people met, off the UI thread, and posts
 * them with the caller's request code as a TransferedDataEvent. The people exclude this device.
 */
public class TransferDataTask implements Runnable {

    private final int requestCode;

    public TransferDataTask(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int files = 0;
        long size = 0;
        int people = 0;
        Cursor history = HistoryManager.getInstance().queryTable("history", new String[]{"count(*)", "sum(t1_s1)"}, null, null, null);
        if (history != null) {
            if (history.moveToFirst()) {
                files = history.getInt(0);
                size = history.getLong(1);
            }
            history.close();
        }
        Cursor users = HistoryManager.getInstance().queryTable("user", new String[]{"_key"}, "deleted=0", null, null);
        if (users != null) {
            while (users.moveToNext()) {
                if (!AppPreferences.getDeviceId().equals(users.getString(0))) {
                    people++;
                }
            }
            users.close();
        }
        EventBus.getDefault().post(new TransferedDataEvent(files, size, people, requestCode));
    }
}
