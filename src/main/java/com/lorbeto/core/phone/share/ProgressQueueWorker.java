/*
 * Long-running download loop that takes each transfer queued in ProgressManager, in order, and
 * downloads it through SharekClient one at a time.
 */
package com.lorbeto.core.phone.share;

import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;

import java.util.concurrent.LinkedBlockingQueue;

final class ProgressQueueWorker implements Runnable {
    @Override
    public void run() {
        final LinkedBlockingQueue<TransferFileInfo> pendingQueue = ProgressManager.getInstance().getPendingQueue();
        try {
            TransferFileInfo file;
            // take blocks while the queue is empty and never yields null, so only interruption
            // ends the loop.
            while ((file = pendingQueue.take()) != null) {
                try {
                    SharekClient.processTransfer(file);
                } catch (Throwable e) {
                }
            }
        } catch (InterruptedException e) {
            // nothing to do
        }

        // Cleared on exit so startDownloadThread can launch a new worker.
        SharekClient.downloading.set(false);
    }
}
