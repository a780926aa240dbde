/*
 * Background runnable that reports the given client as offline to this device's own AP server.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.phone.device.PhoneInfo;

final class SendOfflineTask implements Runnable {
    final PhoneInfo apClient;

    SendOfflineTask(PhoneInfo apClient) {
        this.apClient = apClient;
    }

    @Override
    public void run() {
        SharekClient.sendOfflineNotice(apClient);
    }
}
