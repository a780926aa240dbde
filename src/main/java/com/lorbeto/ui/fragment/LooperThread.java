/*
 * Thread for the progress fragment whose run method only prepares a Looper for itself.
 */
package com.lorbeto.ui.fragment;

import android.os.Looper;

class LooperThread extends Thread {
    final ProgressFragment fragment;

    LooperThread(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Looper.prepare();
    }
}
