/*
 * Queues the given files for later sending: it builds progress tasks with a null phone and hands
 * the files and those tasks to the to-be-sent manager.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.tobesend.ToBeSendManager;

import java.util.List;

class LorbeToMainTransferRunnable implements Runnable {
    final LorbeToMainFragment fragment;
    final List files;

    LorbeToMainTransferRunnable(LorbeToMainFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        List<TransferFileInfo> progressInfo = fragment.collectProgressTasks(files, null);
        ToBeSendManager.getInstance().addTasks(files, progressInfo.toArray(new TransferFileInfo[0]));
    }
}
