/*
 * Background runnable that posts a share message body to the given host through SharekClient.
 */
package com.lorbeto.core.phone.share;

final class ShareMessageTask implements Runnable {
    final String host;
    final String message;

    ShareMessageTask(String host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        SharekClient.postShareMessage(host, message);
    }
}
