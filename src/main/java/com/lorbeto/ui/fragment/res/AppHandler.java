package com.lorbeto.ui.fragment.res;

import android.os.Handler;
import android.os.Message;

import com.lorbeto.core.log.Logger;
import com.lorbeto.ui.fragment.res.model.AppSource;

import java.util.List;

class AppHandler extends Handler {

    AppHandler(NewAppFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the looper this handler was created with. 2 fills the list from its obj, hides the
     * loading state and sets up the adapter, 3 refreshes the adapter, and anything else is ignored.
     */
    public void handleMessage(Message message) {
        Logger.log("app_share", "@handleMessage " + message.what);
        switch (message.what) {
            case 2:
                // The load thread's list replaces the shown one here, where the adapter reads it.
                fragment.items.clear();
                fragment.items.addAll((List<AppSource>) message.obj);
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
