/*
 * Timer callback that posts ShowPanelRunnable to the UI thread each time it runs, because a
 * TimerTask runs on the timer's own thread.
 */
package com.lorbeto.ui.fragment;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final PcConnectFragment fragment;

    PollTimerTask(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mainActivity.runOnUiThread(new ShowPanelRunnable(this));
    }
}
