/*
 * Runs scanAll on MediaScanner's executor; the loop clears the request flag before each pass, so
 * requests arriving mid-scan lead to one further pass.
 */
package com.lorbeto.core.pc.scan;

import java.util.concurrent.atomic.AtomicBoolean;

class PhotoScanTask implements Runnable
{
    final MediaScanner owner;
    AtomicBoolean running;

    PhotoScanTask(MediaScanner ss)
    {
        owner = ss;
        running = new AtomicBoolean(false);
    }

    public void run()
    {
        while (running.compareAndSet(true, false))
        {
            owner.scanAll();
        }
    }
}
