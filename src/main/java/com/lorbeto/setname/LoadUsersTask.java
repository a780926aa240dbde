/*
 * Runs loadStats in the background to read counts and sizes from the "history" and "user" tables.
 * The results go into fields and into a three-element result of file count, total bytes and user
 * count. loadStats also leaves userCursor open, and onPostExecute reads it into activity.users and
 * closes it. onPostExecute then pushes the numbers to the activity's counter views, stats and
 * chart, and refreshes the user list.
 */
package com.lorbeto.setname;

import android.database.Cursor;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.cache.BaseTask;

import java.text.DecimalFormat;

class LoadUsersTask extends BaseTask<Object, Void, Long[]> {

    final NameSetActivity activity;

    /**
     * Set as a side effect of formatSize, so it is valid only after formatSize has run, as at the
     * label update after the parse.
     */
    String unit = "MB";
    long historyCount = 0;
    long historyTotalSize = 0;
    long appSize = 0;
    long imageSize = 0;
    long audioSize = 0;
    long videoSize = 0;
    /**
     * Accumulates every group that is not app, image, audio or video, unlike the other sizes,
     * which take one group each.
     */
    long otherSize = 0;

    /**
     * Opened in loadStats and closed only at the end of onPostExecute.
     */
    Cursor userCursor;

    LoadUsersTask(final NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long[] doInBackground (Object[] params) {
        return loadStats(params);
    }

    /**
     * Picks the unit from 1024-based thresholds and formats with one decimal. For example, 1536
     * becomes "1.5" KB and 500 becomes "500.0" B. Zero gives "0" with unit MB.
     */
    public String formatSize(long size) {
        String strSize;
        DecimalFormat df = new DecimalFormat("#.0");
        if (size == 0) {
            strSize = "0";
            unit = "MB";
        } else if (size < 1024) {
            strSize = df.format(size);
            unit = "B";
        } else if (size < 1024 * 1024) {
            strSize = df.format((double) size / 1024.0);
            unit = "KB";
        } else if (size < 1024 * 1024 * 1024) {
            strSize = df.format((double) size / (1024.0 * 1024.0));
            unit = "MB";
        } else {
            strSize = df.format((double) size / (1024.0 * 1024.0 * 1024.0));
            unit = "GB";
        }
        return strSize;
    }

    @Override
    protected void onPostExecute (Long[] result) {
        super.onPostExecute(result);

        double totalFile = result[0];
        activity.appSizeView.setFormat("0");
        activity.appSizeView.playNumber(totalFile);

        double totalSize = 0.0d;
        try {
            // The formatted text is parsed back, so totalSize is in the chosen unit: 3145728 bytes
            // becomes "3.0", then 3.0 with "MB". A parse failure shows 0.
            totalSize = new DecimalFormat("#.0").parse(formatSize(result[1])).doubleValue();
        } catch (Exception e3) {
            totalSize = 0.0d;
        }
        activity.imageSizeView.playNumber(totalSize);
        activity.totalSizeLabel.setText(unit);

        double totalUser = result[2];
        activity.otherSizeView.setFormat("0");
        activity.otherSizeView.playNumber(totalUser);

        activity.showStats((int) historyCount, (int) historyTotalSize);
        // The chart label joins the number and unit, for example "3.0MB".
        activity.showUsageChart(appSize, imageSize, audioSize, videoSize, otherSize, String.valueOf(totalSize) + unit);

        if (null != userCursor) {
            // Column indexes follow the projection used for userCursor: 1 is _key, 2 is nick_name,
            // 3 is device_type and 4 is connect_times.
            int count = userCursor.getCount();
            for(int i=0; i<count; i++) {
                if (userCursor.moveToPosition(i)) {
                    String _key = userCursor.getString(1);
                    // the local device is not listed among the users
                    if (!AppPreferences.getDeviceId().equals(_key)) {
                        UserItem item = new UserItem(this.activity);
                        String nickName = userCursor.getString(2);
                        item.key = _key;
                        item.nickName = nickName;
                        item.deviceType = userCursor.getInt(3);
                        Logger.log("name_set", "connect_times = " + userCursor.getLong(4));
                        activity.users.add(item);
                    }
                }
            }
            userCursor.close();
        }

        activity.refreshUserList();

        setFinished(true);
    }

    protected Long[] loadStats(Object... args) {
        Long[] result = new Long[3];

        // Counts history rows per d3 value: the count for d3 0 goes into historyTotalSize and the
        // count for 1 into historyCount. Other values are ignored, and result[0] is the sum of
        // both.
        Cursor c = HistoryManager.getInstance().queryTableGrouped("history", new String[]{"count(d3)", "d3"}, null, null, "d3", null, null);
        if (c != null) {
            while (c.moveToNext()) {
                long count = c.getLong(0);
                if (c.getInt(1) == 0) {
                    historyTotalSize = count;
                } else if (c.getInt(1) == 1) {
                    historyCount = count;
                }
            }
            c.close();
        }
        result[0] = historyTotalSize + historyCount;

        // Sums t1_s1 per c1_g4 value, and result[1] adds the app, image, audio, video and other
        // totals.
        Cursor cursor2 = HistoryManager.getInstance().queryTableGrouped("history", new String[]{"sum(t1_s1)", "c1_g4"}, null, null, "c1_g4", null, null);
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                long size = cursor2.getLong(0);
                String mimeType = cursor2.getString(1);
                if ("app".equals(mimeType)) {
                    appSize = size;
                } else if ("image".equals(mimeType)) {
                    imageSize = size;
                } else if ("audio".equals(mimeType)) {
                    audioSize = size;
                } else if ("video".equals(mimeType)) {
                    videoSize = size;
                } else {
                    otherSize += size;
                }
            }
            cursor2.close();
        }
        result[1] = appSize + imageSize + audioSize + videoSize + otherSize;

        // Counts the user rows that are not deleted, less one if the local device id is among
        // them. The scan stops at the first match. A null cursor gives 0.
        Cursor sessionCursor = HistoryManager.getInstance().queryTable("user", null, "deleted=0", null, null);
        Logger.log("name_set", "cur is " + sessionCursor);
        if (sessionCursor != null) {
            int totalUser = sessionCursor.getCount();
            while (sessionCursor.moveToNext()) {
                String sessionKey = sessionCursor.getString(sessionCursor.getColumnIndex("_key"));
                if (AppPreferences.getDeviceId().equals(sessionKey)) {
                    totalUser -= 1;
                    break;
                }
            }
            result[2] = (long) totalUser;
            sessionCursor.close();
        } else {
            result[2] = 0L;
        }

        // Newest connection first, and left open for onPostExecute to read on the UI thread.
        userCursor = HistoryManager.getInstance().queryTableGrouped("user", new String[]{"_id", "_key", "nick_name", "device_type", "connect_times"}, "deleted=0", null, null, null, "connect_date desc");

        return result;
    }
}
