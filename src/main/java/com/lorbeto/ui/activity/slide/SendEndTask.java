/*
 * Reports the end of a drag by posting "end" to the first registered phone. If the layout then
 * sits on screen 0, it sends message 0 through the layout's handler so the sending activity
 * closes.
 */
package com.lorbeto.ui.activity.slide;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;

class SendEndTask implements Runnable {
    final ImageScrollLayout scrollLayout;

    SendEndTask(ImageScrollLayout activity) {
        this.scrollLayout = activity;
    }

    @Override
    public void run() {
        final String ip = ((PhoneInfo) PhoneRegistry.getInstance().getEntries().get(0)).getIp();
        SharekClient.postImageInfo(ip, "end");
        if (scrollLayout.getCurrentScreen() == 0) {
            scrollLayout.handler.sendEmptyMessage(0);
        }
    }
}
