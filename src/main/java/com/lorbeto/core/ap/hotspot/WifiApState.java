package com.lorbeto.core.ap.hotspot;

import android.net.wifi.WifiManager;

/**
 * The hotspot's state, in the order of WifiManager's WIFI_AP_STATE_* values (10 to 14).
 */
public enum WifiApState
{
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED;

    static WifiApState fromValue(int state)
    {
        return values()[state - WifiManager.WIFI_AP_STATE_DISABLING];
    }
}
