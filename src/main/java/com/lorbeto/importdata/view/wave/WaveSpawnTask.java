/*
 * Sends message 102 so the handler adds a ripple, then reposts itself after the view's interval
 * until stop() removes it.
 */
package com.lorbeto.importdata.view.wave;

import android.os.Message;

class WaveSpawnTask implements Runnable {
    final WaveProgressView view;

    WaveSpawnTask(WaveProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = Message.obtain(view.handler, 102);
        view.handler.sendMessage(msg);
        view.scheduleSpawn();
    }
}
