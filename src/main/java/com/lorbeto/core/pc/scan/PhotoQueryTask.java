/*
 * Builds the photo entry for one received file from its save path and acknowledges the transfer
 * through the responder, on a thread that startFileQuery creates.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;

import java.util.HashMap;

public class PhotoQueryTask implements Runnable
{
    final MediaScanner owner;
    TransferFileInfo progress;

    public PhotoQueryTask(MediaScanner oo, TransferFileInfo progress)
    {
        owner = oo;
        this.progress = progress;
    }

    public void run()
    {
        String map = owner.photoStore.buildPhotoJson(progress.savePath);
        owner.responder.onMessage(PcEventMessages.ackMessage(progress, map));
    }
}
