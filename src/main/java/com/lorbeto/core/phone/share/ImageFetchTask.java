/*
 * Background runnable that asks the first registered phone for an image, then runs the optional
 * callback on the same thread.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;

final class ImageFetchTask implements Runnable {
    final String imageId;
    final Runnable callback;

    ImageFetchTask(String imageId, Runnable callback) {
        this.imageId = imageId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Needs a non-empty registry; the callback is skipped if this lookup or the fetch throws.
        PhoneInfo phoneinfo = PhoneRegistry.getInstance().getEntries().get(0);
        SharekClient.fetchImage(phoneinfo.getIp(), imageId);
        if (callback != null) {
            callback.run();
        }
    }
}
