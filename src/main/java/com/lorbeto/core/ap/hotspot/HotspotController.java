package com.lorbeto.core.ap.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lorbeto.R;
import com.lorbeto.core.ap.util.NetworkUtils;

/**
 * Drives the phone's Wi-Fi hotspot through WifiManager: turns it on under a name and password or
 * off, and reads its state and configuration.
 */
public class HotspotController
{
    private final Context context;

    private final WifiManager wifiManager;

    public HotspotController(Context context, WifiManager wifiManager)
    {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    public boolean isApEnabled()
    {
        return wifiManager.isWifiApEnabled();
    }

    public WifiApState getWifiApState()
    {
        return WifiApState.fromValue(wifiManager.getWifiApState());
    }

    /**
     * Turns the hotspot on under ssid, open when password is empty, or off (ssid and password are
     * then unused). A running hotspot is stopped first, and so is Wi-Fi, since the radio serves
     * one or the other.
     */
    public boolean setApEnabled(String ssid, String password, boolean enabled)
    {
        if (!enabled)
        {
            return wifiManager.stopSoftAp();
        }
        if (isApEnabled())
        {
            wifiManager.stopSoftAp();
        }
        if (wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(false);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        if (TextUtils.isEmpty(password))
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = password;
        }
        wifiManager.setWifiApConfiguration(config);
        return wifiManager.startSoftAp(config);
    }

    public String getApName()
    {
        WifiConfiguration config = wifiManager.getWifiApConfiguration();
        return config == null ? null : config.SSID;
    }

    public String getPassword()
    {
        WifiConfiguration config = wifiManager.getWifiApConfiguration();
        return config == null ? null : config.preSharedKey;
    }

    /**
     * This phone's address on its hotspot; null while the hotspot is off or has no address yet.
     */
    public String getIpAddress()
    {
        if (!isApEnabled())
        {
            return null;
        }
        String ip = NetworkUtils.getIpAddress(context);
        return "0.0.0.0".equals(ip) ? null : ip;
    }

    /**
     * The status line shown while the hotspot is on.
     */
    public String getApDescription()
    {
        return context.getString(R.string.openAp);
    }
}
