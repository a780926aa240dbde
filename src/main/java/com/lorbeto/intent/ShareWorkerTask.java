/*
 * Carries one share request onto a background thread. run converts the stored extras, type and
 * action through the worker and posts the resulting list as a sticky SendFileFromOtherAppEvent.
 */
package com.lorbeto.intent;

import android.os.Bundle;

import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.event.SendFileFromOtherAppEvent;

import java.util.List;

class ShareWorkerTask implements Runnable {

    final OtherAppSharedFilesWorker worker;
    final String action;
    final String type;
    final Bundle extras;

    ShareWorkerTask(OtherAppSharedFilesWorker worker, Bundle extras, String type, String action) {
        this.worker = worker;
        this.extras = extras;
        this.type = type;
        this.action = action;
    }

    @Override
    public void run() {
        List<ShareMessage> mList = worker.getSharedMessages(extras, type, action);
        // Posted even when the list is null or empty, so subscribers learn that the share was
        // processed.
        de.greenrobot.event.EventBus.getDefault().postSticky(new SendFileFromOtherAppEvent(mList));
    }
}
