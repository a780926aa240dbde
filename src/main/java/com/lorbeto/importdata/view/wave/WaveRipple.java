/*
 * One ripple's settings, overwritten by RippleQueue.spawn, plus the start time taken at
 * construction.
 */
package com.lorbeto.importdata.view.wave;

import android.os.SystemClock;

public class WaveRipple {
    public int startRadius = 100;
    public float speed = 0.050f;
    public int duration = 15000;
    /**
     * the value of SystemClock.elapsedRealtime()
     */
    public long startTime;

    public WaveRipple() {
        startTime = SystemClock.elapsedRealtime();
    }
}
