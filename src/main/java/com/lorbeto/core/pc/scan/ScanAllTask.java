/*
 * Start-up pass on its own thread: photos, documents and counts, then music, videos and apps, with
 * each scan sending updated counts.
 */
package com.lorbeto.core.pc.scan;

class ScanAllTask implements Runnable
{
    final MediaScanner owner;

    ScanAllTask(MediaScanner oo)
    {
        owner = oo;
    }

    public void run()
    {
        owner.scanAll();
        owner.scanDocuments();
        owner.sendCounts();
        owner.scanMusic();
        owner.scanVideos();
        owner.scanApps();
    }
}
