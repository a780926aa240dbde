package com.lorbeto.core.ap.security;

/**
 * Reads a scan result's capabilities string ("[WPA2-PSK-CCMP][ESS]").
 */
public class WifiSecurity
{
    /**
     * A network asks for a password when it uses WEP, a pre-shared key or EAP.
     */
    public static boolean isSecured(String capabilities)
    {
        return capabilities != null
                && (capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP"));
    }
}
