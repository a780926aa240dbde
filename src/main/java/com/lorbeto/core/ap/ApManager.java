package com.lorbeto.core.ap;

/**
 * What the connection views ask of the hotspot side: create or close this phone's hotspot, scan
 * for friends' hotspots and join one. Results come back over EventBus as CreateApEvent,
 * ScanApEvent and JoinApEvent.
 */
public interface ApManager
{
    void createAp(String ssid, String password, long timeout, int requestCode);

    void recreateAp(String ssid, String password, long timeout, int requestCode);

    void closeAp();

    boolean isApEnabled();

    void startScan(SsidFilter filter, long timeout);

    void stopScan();

    void joinAp(String ssid, String gateway, String password, String ip);
}
