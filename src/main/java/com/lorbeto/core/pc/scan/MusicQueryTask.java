/*
 * Builds an entry for one received music file from its save path and total size and sends it to
 * the responder as an acknowledgement, on a thread that startMusicQuery creates.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;

import java.util.HashMap;

public class MusicQueryTask implements Runnable
{
    final MediaScanner owner;
    TransferFileInfo progress;

    public MusicQueryTask(MediaScanner oo, TransferFileInfo progress)
    {
        owner = oo;
        this.progress = progress;
    }

    public void run()
    {
        String map = owner.queryHelper.createFileItem(progress.savePath, progress.totalSize);
        owner.responder.onMessage(PcEventMessages.ackMessage(progress, map));
    }

}
