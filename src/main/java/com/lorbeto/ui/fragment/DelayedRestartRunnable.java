/*
 * Delayed step posted by ErrorRunnable that replays the fragment's start-button animation.
 */
package com.lorbeto.ui.fragment;

class DelayedRestartRunnable implements Runnable{
    final ErrorRunnable error;

    DelayedRestartRunnable(ErrorRunnable error) {
        this.error = error;
    }

    @Override
    public void run() {
        error.task.fragment.animateStartButton();
    }
}
