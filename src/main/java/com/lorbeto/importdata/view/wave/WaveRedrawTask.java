/*
 * Rebuilds the wave path under the wave's lock, invalidates, and reposts itself after 16 ms minus
 * the build time. A 5 ms build waits 11 ms, and the wait never goes below 0.
 */
package com.lorbeto.importdata.view.wave;

class WaveRedrawTask implements Runnable {
    final ExchangeWave wave;

    WaveRedrawTask(final ExchangeWave wave) {
        this.wave = wave;
    }

    @Override
    public void run() {
        synchronized (wave) {
            long lastTime = System.currentTimeMillis();
            wave.buildPath();
            wave.invalidate();
            long estimated = 16 - (System.currentTimeMillis() - lastTime);
            wave.postDelayed(this, estimated >= 0 ? estimated : 0);
        }
    }
}
