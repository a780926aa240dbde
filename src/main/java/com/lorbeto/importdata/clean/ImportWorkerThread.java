package com.lorbeto.importdata.clean;

import android.os.Looper;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.importdata.event.SaveContactEvent;

import de.greenrobot.event.EventBus;

class ImportWorkerThread extends Thread {

    final ImportTaskQueue owner;

    ImportWorkerThread(ImportTaskQueue queue) {
        this.owner = queue;
    }

    @Override
    public void run() {
        // Prepares a Looper on this thread before any importer runs on it.
        Looper.prepare();
        while (true) {
            TransferFileInfo task = owner.takeTask();
            if (task == null) {
                continue;
            }
            // Stop marker from ImportTaskQueue.stop. Tasks queued after it are never run.
            if (task.startTime == -101L) {
                break;
            }
            // Unknown categories are dropped silently. Only name_card sends a SaveContactEvent
            // carrying the importer's message.
            if ("name_card".equals(task.category)) {
                String msg = owner.importNameCard(task.savePath);  //# 导入电话本
                EventBus.getDefault().post(new SaveContactEvent(0, 0, true, msg));
            }

            if ("phonecall".equals(task.category)) {
                owner.importPhoneCall(task.savePath);   //导入通话记录
            }

            if ("sms".equals(task.category)) {
                owner.importSms(task.savePath); //# 导入短信记录
            }
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
