/*
 * Posts one drag percentage, as a decimal string, to the IP of the first phone-registry entry. It
 * runs on the layout's single-thread executor, so posts leave in the order they were queued.
 */
package com.lorbeto.ui.activity.slide;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;

class SendPercentTask implements Runnable {
    final ImageScrollLayout scrollLayout;
    final int percent;

    SendPercentTask(ImageScrollLayout activity, int percent) {
        this.scrollLayout = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        final String hostIp = ((PhoneInfo) PhoneRegistry.getInstance().getEntries().get(0)).getIp();
        SharekClient.postImageInfo(hostIp, ""+percent);
    }
}
