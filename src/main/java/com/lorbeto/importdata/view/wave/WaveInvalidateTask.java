/*
 * Sends message 101 so the handler redraws the view, then posts itself again 20 ms later until
 * stop() removes it.
 */
package com.lorbeto.importdata.view.wave;

import android.os.Message;

class WaveInvalidateTask implements Runnable {
    final WaveProgressView view;

    WaveInvalidateTask(WaveProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = Message.obtain(view.handler, 101);
        view.handler.sendMessage(msg);
        view.scheduleFrame();
    }
}
