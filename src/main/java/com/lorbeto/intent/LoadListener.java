package com.lorbeto.intent;

import android.view.View;

/**
 * Listener for app info event
 */
public interface LoadListener {

    public void onItemClick(String appInfo, int categoryid, View view);

    /**
     * Receives the shared app info string once loading finishes.
     */
    public void onLoaded(String sharedAppInfo);

}
