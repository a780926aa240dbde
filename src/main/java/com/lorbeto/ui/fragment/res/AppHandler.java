package com.lorbeto.ui.fragment.res;

import android.os.Handler;
import android.os.Message;

import com.lorbeto.core.log.Logger;

class AppHandler extends Handler {

    AppHandler(NewAppFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the looper this handler was created with. 2 hides the loading state and sets up the
     * adapter, 3 refreshes the adapter, and anything else is ignored.
     */
    public void handleMessage(Message message) {
        Logger.log("app_share", "@handleMessage " + message.what);
        switch (message.what) {
            case 2:
                fragment.setLoadingVisible(false);
                fragment.setupAdapter();
                break;

            case 3:
                // The adapter may not exist yet when this message arrives.
                if (fragment.adapter != null)
                    fragment.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    final NewAppFragment fragment;
}
