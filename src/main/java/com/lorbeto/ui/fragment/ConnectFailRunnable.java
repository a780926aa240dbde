/*
 * UI-thread outcome for the netNotAvailable case. It dismisses the reveal view, and
 * ConnectFailAnimListener finishes the switch.
 */
package com.lorbeto.ui.fragment;

class ConnectFailRunnable implements Runnable{
    final ConnectionCheckRunnable task;

    ConnectFailRunnable(ConnectionCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.revealView.dismiss(new ConnectFailAnimListener(this));
    }
}
