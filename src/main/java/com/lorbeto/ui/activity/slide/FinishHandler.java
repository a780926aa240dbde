/*
 * Closes the sending activity whenever any message arrives; handleMessage ignores the message
 * contents, so every what value finishes it.
 */
package com.lorbeto.ui.activity.slide;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {

    final SlideSendImgActivity activity;

    /**
     * @param activity ctx
     */
    FinishHandler(final SlideSendImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {

        activity.finish();
    }
}
