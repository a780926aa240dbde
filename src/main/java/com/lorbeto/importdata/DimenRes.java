package com.lorbeto.importdata;

/**
 * Dimensions of the importdata views. Each field is R.dimen.importdata_dimen_<field>.
 */
public final class DimenRes {
    public static final int avatarRingWidth = com.lorbeto.R.dimen.importdata_dimen_avatarRingWidth;
    public static final int c = com.lorbeto.R.dimen.importdata_dimen_c;
    public static final int exportProgressWidth = com.lorbeto.R.dimen.importdata_dimen_exportProgressWidth;
    public static final int importProgressWidth = com.lorbeto.R.dimen.importdata_dimen_importProgressWidth;
    public static final int ring_stroke_width = com.lorbeto.R.dimen.importdata_dimen_ring_stroke_width;
    public static final int rippleSize = com.lorbeto.R.dimen.importdata_dimen_rippleSize;
    public static final int rippleStrokeWidth = com.lorbeto.R.dimen.importdata_dimen_rippleStrokeWidth;
    public static final int rippleTopMargin = com.lorbeto.R.dimen.importdata_dimen_rippleTopMargin;
    public static final int waitingRingWidth = com.lorbeto.R.dimen.importdata_dimen_waitingRingWidth;
    public static final int wave_width = com.lorbeto.R.dimen.importdata_dimen_wave_width;
}
