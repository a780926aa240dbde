/*
 * Starts the progress fragment's speed and size counters, each counting up from 0 to the value the
 * formatter holds for this run.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.ui.fragment.res.control.TransferSpeedFormatter;

class ProgressAnimationRunnable implements Runnable {

    final ProgressFragment fragment;

    final TransferSpeedFormatter stats;

    ProgressAnimationRunnable(ProgressFragment fragment, TransferSpeedFormatter stats) {
        this.fragment = fragment;
        this.stats = stats;
    }

    @Override
    public void run() {
        fragment.speedRiseView.withNumber(0.0F, stats.getSpeedValue()).start();
        fragment.sizeRiseView.withNumber(0.0F, stats.getSizeValue()).start();
    }
}
