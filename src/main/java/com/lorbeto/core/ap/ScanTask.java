/*
 * Runs on a worker thread: while the shared flag stays set, it triggers a scan, waits one second,
 * then posts a ScanApEvent over EventBus with the results whose SSID the filter accepts. Once the
 * elapsed time passes the timeout, it posts ScanApEvent(true), clears the flag and exits.
 */
package com.lorbeto.core.ap;

import android.net.wifi.ScanResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class ScanTask implements Runnable
{

    private SsidFilter filter = null;

    long timeoutMillis = 0;

    final ApScanner manager;

    /**
     * Rejects a null filter or a timeout of zero or less with IllegalArgumentException.
     */
    ScanTask(ApScanner manager, SsidFilter filter, long timeout)
    {
        this.manager = manager;

        if (filter == null)
            throw new IllegalArgumentException("filter is null");

        if (timeout <= 0)
            throw new IllegalArgumentException("timeout must greater than 0. timeout: " + timeout);

        this.filter = filter;
        this.timeoutMillis = timeout;

    }

    @Override
    public void run()
    {
        long startTime = System.currentTimeMillis();

        // run scan
        while (ApScanner.scanning.get())
        {
            long now = System.currentTimeMillis();
            // Checked before each scan; with a timeout of 5000 and passes of about a second each,
            // roughly five result events come before the timeout event.
            if (now - startTime > timeoutMillis)
            {
                EventBus.getDefault().post(new ScanApEvent(true));
                // stop scanner
                ApScanner.scanning.compareAndSet(true, false);
                break;
            }
            manager.wifiManager.startScan();

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupt does not end the loop; only the flag or the timeout does.
                e.printStackTrace();
            }

            // Checked again after the sleep, so a stopScan during the wait posts no results.
            if (ApScanner.scanning.get())
            {
                ArrayList<ScanResult> supportedwifi = collectMatchingResults();
                // send event
                EventBus.getDefault().post(new ScanApEvent(supportedwifi));
            }
        }
    }

    /**
     * Returns an empty list, never null, when getScanResults gives null.
     */
    private ArrayList<ScanResult> collectMatchingResults()
    {
        ArrayList<ScanResult> matches = new ArrayList<ScanResult>();
        List<ScanResult> results = manager.wifiManager.getScanResults();
        if (results != null)
        {
            for (ScanResult result : results)
            {
                if (filter.accept(result.SSID))
                    matches.add(result);
            }
        }
        return matches;
    }
}
