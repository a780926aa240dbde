/*
 * UI-thread outcome when no network is available. It dismisses the reveal view, then
 * FailAnimListener takes over.
 */
package com.lorbeto.ui.fragment;

class FailRunnable implements Runnable{
    final ConnectionCheckRunnable task;

    FailRunnable(ConnectionCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.revealView.dismiss(new FailAnimListener(this));
    }
}
