/*
 * Background runnable that posts a namecard payload to the first registered phone.
 */
package com.lorbeto.core.phone.share;

final class NamecardTask implements Runnable {
    final String data;

    NamecardTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        SharekClient.postNamecard(data);
    }
}
