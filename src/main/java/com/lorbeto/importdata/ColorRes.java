package com.lorbeto.importdata;

/**
 * Colours of the importdata screens. Each field is R.color.importdata_color_<field>.
 */
public final class ColorRes {
    public static final int BACKGROUND = com.lorbeto.R.color.importdata_color_BACKGROUND;
    public static final int a = com.lorbeto.R.color.importdata_color_a;
    public static final int app = com.lorbeto.R.color.importdata_color_app;
    public static final int audio = com.lorbeto.R.color.importdata_color_audio;
    public static final int b = com.lorbeto.R.color.importdata_color_b;
    public static final int backgroundC = com.lorbeto.R.color.importdata_color_backgroundC;
    public static final int backgroundD = com.lorbeto.R.color.importdata_color_backgroundD;
    public static final int backgroundE = com.lorbeto.R.color.importdata_color_backgroundE;
    public static final int backgroundG = com.lorbeto.R.color.importdata_color_backgroundG;
    public static final int backgroundH = com.lorbeto.R.color.importdata_color_backgroundH;
    public static final int dialog_button = com.lorbeto.R.color.importdata_color_dialog_button;
    public static final int dialog_content = com.lorbeto.R.color.importdata_color_dialog_content;
    public static final int exchangeDefault = com.lorbeto.R.color.importdata_color_exchangeDefault;
    public static final int f = com.lorbeto.R.color.importdata_color_f;
    public static final int finished = com.lorbeto.R.color.importdata_color_finished;
    public static final int image = com.lorbeto.R.color.importdata_color_image;
    public static final int j = com.lorbeto.R.color.importdata_color_j;
    public static final int nameCard = com.lorbeto.R.color.importdata_color_nameCard;
    public static final int phonecall = com.lorbeto.R.color.importdata_color_phonecall;
    public static final int q = com.lorbeto.R.color.importdata_color_q;
    public static final int rippleColor = com.lorbeto.R.color.importdata_color_rippleColor;
    public static final int sms = com.lorbeto.R.color.importdata_color_sms;
    public static final int status_bar = com.lorbeto.R.color.importdata_color_status_bar;
    public static final int video = com.lorbeto.R.color.importdata_color_video;
}
