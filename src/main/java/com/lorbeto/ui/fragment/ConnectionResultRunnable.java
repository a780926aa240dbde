/*
 * On the UI thread, tests the polled address. A real address dismisses the reveal view into the
 * connected state and replays the start-button animation 200 ms later. Empty or "xxx" dismisses
 * into the reset state instead.
 */
package com.lorbeto.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;

class ConnectionResultRunnable implements Runnable {
    final ConnectionCheckRunnable task;

    ConnectionResultRunnable(ConnectionCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(task.fragment.lastMessage) && !task.fragment.lastMessage.equalsIgnoreCase("xxx")) {
            task.fragment.revealView.dismiss(new ConnectedStateAnimListener(this));
            new Handler().postDelayed(new RestartRunnable(this), 200);
        } else {
            task.fragment.revealView.dismiss(new ResetStateAnimListener(this));
        }
    }
}
