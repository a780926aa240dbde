package com.lorbeto.core.ap;

/**
 * Picks the Wi-Fi networks a scan reports, by name.
 */
public interface SsidFilter
{
    boolean accept(String ssid);
}
