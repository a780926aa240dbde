/*
 * Background runnable for SharekClient.offlineAp, which reports this device offline.
 */
package com.lorbeto.core.phone.share;

final class OfflineApTask implements Runnable {
    @Override
    public void run() {
        SharekClient.offlineAp();
    }
}
