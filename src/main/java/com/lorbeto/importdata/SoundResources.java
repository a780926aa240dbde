package com.lorbeto.importdata;

/**
 * Sounds that intent.SoundPlayer loads and views.RadarView plays, from res/raw.
 */
public final class SoundResources {
    public static final int FIRST_SOUND = com.lorbeto.R.raw.connected;
    public static final int SECOND_SOUND = com.lorbeto.R.raw.errormessage;
    public static final int THIRD_SOUND = com.lorbeto.R.raw.loadcomplete;
    public static final int FOURTH_SOUND = com.lorbeto.R.raw.next;
    public static final int FIFTH_SOUND = com.lorbeto.R.raw.radar;
    public static final int SEVENTH_SOUND = com.lorbeto.R.raw.success;
    public static final int EIGHTH_SOUND = com.lorbeto.R.raw.wififouard;
    public static final int NINTH_SOUND = com.lorbeto.R.raw.wifiopen;
    public static final int RADAR_SOUND = com.lorbeto.R.raw.radar;
}
