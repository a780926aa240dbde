/*
 * Runs on the UI thread after WaitForIpTask ends and reads the address that task left on the
 * activity. An empty or "xxx" address means the wait ran out, so a toast is shown and the hotspot
 * is closed if this screen started it. Otherwise the views get the URL on port 6789 and the
 * hotspot password.
 */
package com.lorbeto.bluetooth;

import android.text.TextUtils;
import android.widget.Toast;

class ShowIpTask implements Runnable {

        final WaitForIpTask waitTask;

        ShowIpTask(WaitForIpTask task) {
            waitTask = task;
        }

        @Override
        public void run() {

            if (TextUtils.isEmpty(waitTask.activity.ipAddress) || waitTask.activity.ipAddress.equalsIgnoreCase("xxx")) {
                Toast.makeText(waitTask.activity.context, 2131231532,
                        Toast.LENGTH_LONG).show();
                if (waitTask.activity.apStartedByUs) {
                    waitTask.activity.apManager.closeAp();
                }
                return;
            } else {
                waitTask.activity.ipView.setText("http://" + waitTask.activity.ipAddress + ":6789");
            }
            String s = waitTask.activity.apHelper.getPassword();

            waitTask.activity.passwordView.setText(s);
        }

    }
