/*
 * Background runnable that sends a client-info string to a host's waitingAllIPOnWifi endpoint,
 * logging any exception's class and message instead of letting it end the thread.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.log.Logger;

final class SendClientInfoTask implements Runnable {

    final String host;
    final String info;

    SendClientInfoTask(String host, String info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            SharekClient.queryAllIpOnWifi(host, info);
        } catch (Exception e) {
            Logger.info("SharekClient", "sendClientInfoToClient Error:" + e.getClass().getName()
                    + " Error Message: " + e.getMessage());
        }
    }
}
