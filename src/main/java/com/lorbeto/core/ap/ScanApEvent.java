package com.lorbeto.core.ap;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One round of a hotspot scan: the friends' hotspots found, or the scan's stop with none.
 */
public class ScanApEvent {
    private List<ScanResult> aplist;
    private boolean scanStoped;

    public ScanApEvent(List<ScanResult> aplist) {
        this.aplist = aplist;
    }

    public ScanApEvent(boolean scanStoped) {
        this.scanStoped = scanStoped;
        this.aplist = new ArrayList<ScanResult>();
    }

    public List<ScanResult> getAplist() {
        return aplist;
    }

    public boolean isScanStoped() {
        return scanStoped;
    }
}
