package com.lorbeto.importdata.clean;

import android.content.ContentResolver;
import android.content.Context;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.importdata.doimport.CallLogImporter;
import com.lorbeto.importdata.doimport.ContactImporter;
import com.lorbeto.importdata.doimport.SmsCsvTransfer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A single worker thread drains tasks in submission order. stop sets the importers' stop flags and
 * queues a marker with startTime -101 that ends the worker.
 */
public class ImportTaskQueue {

    private Context context;
    LinkedBlockingQueue<TransferFileInfo> tasks = new LinkedBlockingQueue<>();
    ImportWorkerThread worker;

    public ImportTaskQueue(Context c) {
        context = c;
    }
    String importNameCard(String path) {
        // Each import clears its static stop flag first, so an earlier stop does not cancel a new
        // task.
        ContactImporter.stopped = false;
        ContentResolver resolver = context.getContentResolver();
        return ContactImporter.importContacts(resolver, path);
    }

    final void importSms(String path) {
        SmsCsvTransfer.cancelled = false;
        SmsCsvTransfer smsCsvTransfer = new SmsCsvTransfer(context);
        smsCsvTransfer.importNow(path);  //短信导入入口
    }
    /**
     * Returns null if interrupted; the worker skips null and waits again.
     */
    final TransferFileInfo takeTask() {
        TransferFileInfo task = null;
        try {
            task = tasks.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return task;
    }

    final void importPhoneCall(String path) {
        CallLogImporter.stopped = false;
        CallLogImporter callLogImporter = new CallLogImporter(context);
        callLogImporter.importCallLog(path);  //通话记录导入入口
    }
    public void stop() {
        ContactImporter.stopped = true;
        CallLogImporter.stopped = true;
        SmsCsvTransfer.cancelled = true;
        // The marker is queued only when a worker has been started.
        if (worker != null) {
            TransferFileInfo info = new TransferFileInfo();
            // stop marker for the worker thread
            info.startTime = -101L;
            submit(info);
        }
    }


    public void submit(TransferFileInfo transferFileInfo) {

        try {
            // The queue is unbounded, so put never waits for space.
            tasks.put(transferFileInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Only the first call starts a thread. worker is never cleared, so calling start after
        // stop starts nothing.
        if (worker == null) {
            worker = new ImportWorkerThread(this);
            worker.start();
        }
    }
}
