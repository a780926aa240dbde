/*
 * Starts and stops a background scan for hotspots. startScan claims the static scanning flag,
 * turns the hotspot off and Wi-Fi on, then runs a ScanTask thread; stopScan clears the flag, which
 * that task polls to end its loop.
 */
package com.lorbeto.core.ap;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lorbeto.core.ap.hotspot.HotspotController;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApScanner
{
    WifiManager wifiManager;

    private final HotspotController helper;

    /**
     * Static, so it is shared by every ApScanner and by ScanTask.
     */
    static AtomicBoolean scanning = new AtomicBoolean(false);

    public ApScanner(Context context)
    {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        helper = new HotspotController(context, wifiManager);
    }

    /**
     * 停止扫描
     */
    public void stopScan()
    {
        scanning.set(false);
    }

    /**
     * 启动扫描
     * 
     * @param filter
     *            用于过虑Wifi SSID
     * 
     * @param timeout
     *            超时时长，超时会自动停止扫描。超时时长必须大于0
     */
    public void startScan(SsidFilter filter, long timeout)
    {
        // compareAndSet makes a call while a scan is running do nothing, so only one task loops at
        // a time.
        if (scanning.compareAndSet(false, true))
        {
            if (helper.isApEnabled())
                helper.setApEnabled(null, null, false);
            if (!wifiManager.isWifiEnabled())
                wifiManager.setWifiEnabled(true);

            new Thread(new ScanTask(this, filter, timeout)).start();
        }
    }
}
