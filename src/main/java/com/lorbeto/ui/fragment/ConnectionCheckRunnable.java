/*
 * Background check that picks one of four UI-thread outcomes from the fragment's flags. With
 * netNotAvailable set, it posts ConnectFailRunnable. With Wi-Fi connected, it polls for an IP
 * address and posts ConnectionResultRunnable. Otherwise it posts ErrorRunnable if some network is
 * available, or FailRunnable if none is.
 */
package com.lorbeto.ui.fragment;

import android.os.Looper;
import android.text.TextUtils;

import com.lorbeto.core.ap.util.NetworkUtils;

class ConnectionCheckRunnable implements Runnable {
    final PcConnectFragment fragment;

    ConnectionCheckRunnable(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Looper.prepare throws if this thread already has a Looper, so each run needs a thread
        // without one.
        Looper.prepare();
        if (!fragment.netNotAvailable) {
            if (fragment.wifiConnected) {
                fragment.lastMessage = NetworkUtils.getIpAddress(fragment.mainActivity);
                fragment.openingWifi = true;
                // Poll for the address, at most 50 times 100 ms apart
                int i = 0;
                // An empty string or "xxx" counts as no address yet. After the 50th retry, about 5
                // s, the loop exits anyway, and ConnectionResultRunnable checks the value again.
                while (TextUtils.isEmpty(fragment.lastMessage) || fragment.lastMessage.equalsIgnoreCase("xxx")) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragment.lastMessage = NetworkUtils.getIpAddress(fragment.mainActivity);
                    i++;
                    if (i >= 50) {
                        break;
                    }
                }
                fragment.mainActivity.runOnUiThread(new ConnectionResultRunnable(this));
            } else if (NetworkUtils.isNetworkAvailable(fragment.mainActivity)){
                fragment.mainActivity.runOnUiThread(new ErrorRunnable(this));
            } else {
                fragment.mainActivity.runOnUiThread(new FailRunnable(this));
            }
        } else {
            fragment.mainActivity.runOnUiThread(new ConnectFailRunnable(this));
        }
    }
}
