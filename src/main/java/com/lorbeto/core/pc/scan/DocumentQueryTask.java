/*
 * Builds an entry for one received document from its name, save path and size, then sends it to
 * the responder as an acknowledgement, on a thread that startDocumentQuery creates.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;

import java.util.HashMap;

public class DocumentQueryTask implements Runnable
{
    final MediaScanner owner;
    TransferFileInfo progress;

    public DocumentQueryTask(MediaScanner oo, TransferFileInfo progress)
    {
        owner = oo;
        this.progress = progress;
    }

    public void run()
    {
        String map = owner.queryHelper.createItem(progress.displayName, progress.savePath, String.valueOf(progress.totalSize));
        owner.responder.onMessage(PcEventMessages.ackMessage(progress, map));
    }

}
