/*
 * Holds live ripples in spawn order. spawn() appends one stamped with the current radius, speed
 * and duration. getRipples() drops expired ripples from the front and returns a copy that the
 * caller can iterate while spawns continue.
 */
package com.lorbeto.importdata.view.wave;

import android.os.SystemClock;

import java.util.ArrayList;

public class RippleQueue {

    private ArrayList<WaveRipple> ripples = new ArrayList<WaveRipple>();
    private int startRadius = 100;
    private float speed = 0.06f;
    private int duration = 15000;
    private int spawnInterval = 2500;

    /**
     * remove expired ripples from list
     */
    private void removeExpired() {
        // Stops at the first ripple still within its duration, so a ripple queued behind it stays
        // even if it has already expired.
        int removeIndex = -1;
        long current = SystemClock.elapsedRealtime();
        for (int i = 0; i < ripples.size(); i++) {
            WaveRipple ripple = ripples.get(i);
            long running = current - ripple.startTime;
            if (running < ripple.duration) {
                break;
            }
            removeIndex = i;
        }

        if (removeIndex >= 0) {
            // Removes from the highest index down, so the lower indices stay valid while the list
            // shrinks.
            for (int i = removeIndex; i >= 0; i--)
                ripples.remove(i);
        }
    }

    synchronized public void clear() {
        ripples.clear();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (speed <= 0) {
            return;
        }

        // A speed of 0.06 gives 150 / 0.06 = 2500 ms, while 0.2 gives 750, which is raised to the
        // 1000 ms floor. Speeds at or below 0 are stored but keep the old interval.
        spawnInterval = (int) (150.0f / speed);
        if (spawnInterval < 1000) {
            spawnInterval = 1000;
        }
    }

    public void setStartRadius(int radius) {
        startRadius = radius;
    }

    synchronized public void spawn() {
        WaveRipple wr = new WaveRipple();
        wr.startRadius = startRadius;
        wr.speed = speed;
        wr.duration = duration;
        ripples.add(wr);
    }

    public void setDuration(int ms) {
        duration = ms;
    }

    synchronized public ArrayList<WaveRipple> getRipples() {
        removeExpired();
        ArrayList<WaveRipple> ws = new ArrayList<WaveRipple>();
        ws.addAll(ripples);
        return ws;
    }
}
