/*
 * Handler that switches a ranking row between its install button and its DonutProgress ring,
 * chosen by the message's what code. Codes 1048576, 1048578 and 1048579 carry a ViewHolder in obj.
 * Code 1048577 carries the DonutProgress itself in obj and the value to show in arg1. Null
 * messages and any other code are ignored.
 */
package com.lorbeto.ranking;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;

class ProgressHandler extends Handler {
    final TopTenFragment fragment;

    ProgressHandler(TopTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
                case 1048576:
                    ViewHolder h1 = (ViewHolder) msg.obj;
                    h1.installButton.setVisibility(View.GONE);
                    // Showing the ring also resets it to 0, so each new run starts from an empty
                    // ring.
                    h1.progress.setVisibility(View.VISIBLE);
                    h1.progress.setProgress(0);
                    break;
                case 1048578:
                    ViewHolder h2 = (ViewHolder) msg.obj;
                    // Codes 1048578 and 1048579 restore the same state: button shown, ring hidden.
                    h2.installButton.setVisibility(View.VISIBLE);
                    h2.progress.setVisibility(View.GONE);
                    break;
                case 1048577:
                    // Unlike the other cases, obj here is the ring view, not its holder; a
                    // ViewHolder sent with this code fails the cast.
                    DonutProgress progress = (DonutProgress) msg.obj;
                    progress.setProgress(msg.arg1);
                    break;
                case 1048579:
                    ViewHolder h3 = (ViewHolder) msg.obj;
                    h3.installButton.setVisibility(View.VISIBLE);
                    h3.progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
