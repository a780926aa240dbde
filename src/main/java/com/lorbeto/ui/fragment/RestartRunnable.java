/*
 * Posted 200 ms after a successful connection result to replay the fragment's start-button
 * animation.
 */
package com.lorbeto.ui.fragment;

class RestartRunnable implements Runnable{
    final ConnectionResultRunnable result;

    RestartRunnable(ConnectionResultRunnable result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.task.fragment.animateStartButton();
    }
}
