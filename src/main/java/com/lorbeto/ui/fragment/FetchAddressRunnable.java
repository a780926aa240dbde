/*
 * Background task that reads the hotspot controller's IP address into the fragment's lastMessage
 * and retries while it is missing. It then posts PcConnectStartRunnable to the UI thread.
 */
package com.lorbeto.ui.fragment;

import android.text.TextUtils;

class FetchAddressRunnable implements Runnable {
    final PcConnectFragment fragment;

    FetchAddressRunnable(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.lastMessage = fragment.wifiApController.getIpAddress();
        // Poll for the address, at most 50 times 100 ms apart
        int i = 0;
        // Empty or "xxx" means no address yet. After 50 retries, about 5 s, the result is posted
        // even if it is still unset.
        while (TextUtils.isEmpty(fragment.lastMessage) || fragment.lastMessage.equalsIgnoreCase("xxx")) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fragment.lastMessage = fragment.wifiApController.getIpAddress();
            i++;
            if (i >= 50) {
                break;
            }
        }
        fragment.mainActivity.runOnUiThread(new PcConnectStartRunnable(this));
    }

}
