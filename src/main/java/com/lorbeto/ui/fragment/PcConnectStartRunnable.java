/*
 * Applies the result of an access point start to the PC-connect fragment, which it reaches through
 * the holder runnable. The progress wheel is hidden first. Then a failure path or a success path
 * runs, chosen by the fragment's last message.
 */
package com.lorbeto.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.ap.ApConnectionManager;

class PcConnectStartRunnable implements Runnable {
    final FetchAddressRunnable holder;

    PcConnectStartRunnable(FetchAddressRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.progressWheel.setVisibility(View.GONE);
        // A null or empty last message, or this literal marker in any letter case, counts as
        // failure. Anything else is treated as the host to display.
        if (TextUtils.isEmpty(holder.fragment.lastMessage)
                || holder.fragment.lastMessage.equalsIgnoreCase("xxx")) {

            Toast.makeText(holder.fragment.mainActivity, R.string.ap_start_fail,
                    Toast.LENGTH_LONG).show();
            // On failure the access point is closed and the dismiss runnable is queued on the UI
            // thread. Its animation later leads to the network-unavailable display.
            ApConnectionManager.getInstance().closeAp();
            holder.fragment.mainActivity.runOnUiThread(new PcConnectDismissRunnable(this));
        } else {
            holder.fragment.tipText.setText("http://" + holder.fragment.lastMessage + ":31085");

            holder.fragment.openingLayout.setVisibility(View.VISIBLE);

            // The hotspot name appears twice: inside the formatted device-name line and, on its
            // own, in the status line.
            String ssid = holder.fragment.wifiApController.getApName();
            String text = String.format(
                    holder.fragment.mainActivity.getResources().getString(
                            R.string.ap_device_name),
                    ssid);
            holder.fragment.stateText.setText(text);
            holder.fragment.statusText.setText(ssid);
        }
    }

}
