/*
 * Background runnable that runs SharekClient's AP-online polling for the stored timeout in
 * milliseconds.
 */
package com.lorbeto.core.phone.share;

final class ApWaitTask implements Runnable {
    final long timeoutMillis;

    ApWaitTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        SharekClient.waitForApOnline(timeoutMillis);
    }
}
