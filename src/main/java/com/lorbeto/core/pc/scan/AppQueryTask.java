/*
 * Builds a description of one transferred app from its progress record and sends it to the
 * responder as an acknowledgement; startAppQuery runs it on a new thread.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.app.AppUtils;

import java.util.HashMap;

public class AppQueryTask implements Runnable
{
    final MediaScanner owner;
    TransferFileInfo progress;

    public AppQueryTask(MediaScanner service, TransferFileInfo progress)
    {
        this.owner = service;
        this.progress = progress;
    }

    public void run()
    {
        String map = AppUtils.createApkTask(progress);
        owner.responder.onMessage(PcEventMessages.ackMessage(progress, map));
    }

}
