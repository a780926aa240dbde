/*
 * Loads the .nomedia folder list off the calling thread, only on Honeycomb or later.
 */
package com.lorbeto.core.storage2;

import android.os.Build;

final class NoMediaLoader implements Runnable {
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            NoMediaCache.loadNoMediaPaths();
        }
    }
}
