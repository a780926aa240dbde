package com.lorbeto.core.ap;

/**
 * A scan for friends' sharing hotspots: names with the GMA or GMX prefix.
 */
public class ScanApRequest implements SsidFilter
{
    @Override
    public boolean accept(String ssid)
    {
        return ApNameProtocol.isGmxSsid(ssid);
    }
}
