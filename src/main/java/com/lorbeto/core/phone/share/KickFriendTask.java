/*
 * Background runnable that sends a kick notice to the given client's own IP through SharekClient.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.phone.device.PhoneInfo;

final class KickFriendTask implements Runnable {
    final PhoneInfo apClient;

    KickFriendTask(PhoneInfo apClient) {
        this.apClient = apClient;
    }

    @Override
    public void run() {
        SharekClient.sendKickToFriend(apClient);
    }
}
