package com.lorbeto.core.ap.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

/**
 * This phone's place on the network, as Wi-Fi and connectivity report it: its own address, the
 * hotspot's address, the network's name and whether a network is up. While this phone's hotspot
 * is on, it is the network's gateway: its own address is the hotspot's DHCP address and the
 * network's name is the hotspot's.
 */
public class NetworkUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static boolean isApEnabled(WifiManager wifi) {
        return wifi.isWifiApEnabled();
    }

    /**
     * This phone's own address on the current Wi-Fi network or hotspot, dotted.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifi = wifiManager(context);
        int address;
        if (isApEnabled(wifi)) {
            address = wifi.getDhcpInfo().ipAddress;
        } else {
            WifiInfo info = wifi.getConnectionInfo();
            address = info == null ? 0 : info.getIpAddress();
        }
        return Formatter.formatIpAddress(address);
    }

    /**
     * The hotspot's address: this phone's own while its hotspot is on, else the joined network's
     * gateway.
     */
    public static String getWifiAddress(Context context) {
        WifiManager wifi = wifiManager(context);
        if (isApEnabled(wifi)) {
            return getIpAddress(context);
        }
        return Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
    }

    /**
     * An address as a bare dotted string, without the leading "/" that InetAddress.toString gives.
     */
    public static String formatIp(String ip) {
        if (ip != null && ip.startsWith("/")) {
            return ip.substring(1);
        }
        return ip;
    }

    /**
     * The name of this phone's hotspot, or null while none is set up.
     */
    public static String getWifiApSsid(Context context) {
        WifiConfiguration config = wifiManager(context).getWifiApConfiguration();
        return config == null ? null : config.SSID;
    }

    /**
     * The name of the Wi-Fi network this phone has joined, without quotes, or "" when none.
     */
    public static String getConnectedSsid(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The name of the network this phone is in: its own hotspot's while that is on, else the
     * joined Wi-Fi network's.
     */
    public static String getSsid(Context context) {
        if (isApEnabled(wifiManager(context))) {
            return getWifiApSsid(context);
        }
        return getConnectedSsid(context);
    }

    /**
     * The name others reach this phone by on the network: its address there. A transfer's
     * sourceName carries it, and the receiver downloads from it.
     */
    public static String getDeviceName(Context context) {
        return getIpAddress(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether a scan result's capabilities name a password scheme.
     */
}
