/*
 * Polls HotspotController for the hotspot's IP address on a worker thread and writes each reading
 * into the activity's ipAddress field. It then passes the result to ShowIpTask on the UI thread,
 * since views can only be changed there.
 */
package com.lorbeto.bluetooth;

import android.text.TextUtils;

/**
* Task to wait for the ip address and save it in a variable
*/
class WaitForIpTask implements Runnable {
    final HotSpotActivity activity;

    WaitForIpTask(HotSpotActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // waiting for ip
        activity.ipAddress = activity.apHelper.getIpAddress();
        int i = 0;
        while (TextUtils.isEmpty(activity.ipAddress) || activity.ipAddress.equalsIgnoreCase("xxx")) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            activity.ipAddress = activity.apHelper.getIpAddress();
            i++;
            // Gives up after 50 retries of 100 ms each, about five seconds, leaving the empty or
            // "xxx" value for ShowIpTask to report.
            if (i >= 50) {
                break;
            }
        }

        activity.runOnUiThread(new ShowIpTask(this));
    }
}
