/*
 * Background runnable that sends its stored string to the first registered phone as the percent
 * parameter of an image-info request; the registry must not be empty.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;

final class ImageInfoTask implements Runnable {
    final String percent;

    ImageInfoTask(String percent) {
        this.percent = percent;
    }

    @Override
    public void run() {
        PhoneInfo phoneinfo = PhoneRegistry.getInstance().getEntries().get(0);
        SharekClient.postImageInfo(phoneinfo.getIp(), percent);
    }
}
