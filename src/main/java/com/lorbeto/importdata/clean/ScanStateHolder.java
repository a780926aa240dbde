package com.lorbeto.importdata.clean;

public class ScanStateHolder {

    /**
     * Public and static, so every caller shares one value, which starts as STATE_NORMAL.
     */
    public static ScanState state = ScanState.STATE_NORMAL;

    public static ScanState getState() {
        return state;
    }

}
