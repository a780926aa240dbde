package com.lorbeto.core.ap.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;

public class ApUtils
{
    /**
     * Turns the hotspot off. No CreateApEvent is posted.
     */
    public static boolean disableHotspot(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return new HotspotController(context, wifiManager).setApEnabled(null, null, false);
    }
}
