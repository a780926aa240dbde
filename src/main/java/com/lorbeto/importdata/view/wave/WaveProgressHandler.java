/*
 * Dispatches the view's timer messages: 101 invalidates the view through redraw, and 102 adds a
 * ripple to its queue. Other codes are ignored.
 */
package com.lorbeto.importdata.view.wave;

import android.os.Handler;
import android.os.Message;

class WaveProgressHandler extends Handler {
    final WaveProgressView view;

    WaveProgressHandler(final WaveProgressView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                view.redraw();
                break;
            case 102:
                view.rippleQueue.spawn();
                break;
        }
    }
}
