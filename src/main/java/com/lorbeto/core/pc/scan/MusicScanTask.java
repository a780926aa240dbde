/*
 * Runs scanMusic on MediaScanner's executor, queued by requestScan with the music code, including
 * when processCursor sees new audio files.
 */
package com.lorbeto.core.pc.scan;

import java.util.concurrent.atomic.AtomicBoolean;

class MusicScanTask implements Runnable
{
    final MediaScanner owner;
    AtomicBoolean running;

    MusicScanTask(MediaScanner oo)
    {
        owner = oo;
        running = new AtomicBoolean(false);
    }

    public void run()
    {
        while (running.compareAndSet(true, false))
        {
            owner.scanMusic();
        }
    }
}
