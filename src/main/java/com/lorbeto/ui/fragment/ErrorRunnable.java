/*
 * UI-thread error outcome. It dismisses the reveal view into the error state and, 200 ms later
 * through a Handler on this thread, replays the start-button animation.
 */
package com.lorbeto.ui.fragment;

import android.os.Handler;

class ErrorRunnable implements Runnable {
    final ConnectionCheckRunnable task;

    ErrorRunnable(ConnectionCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.revealView.dismiss(new ErrorStateAnimListener(this));
        new Handler().postDelayed(new DelayedRestartRunnable(this), 200);
    }
}
