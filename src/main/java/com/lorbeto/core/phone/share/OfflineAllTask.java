/*
 * Background runnable for SharekClient.offlineAllClients, which notifies peers and stops the AP.
 */
package com.lorbeto.core.phone.share;

final class OfflineAllTask implements Runnable {
    @Override
    public void run() {
        SharekClient.offlineAllClients();
    }
}
