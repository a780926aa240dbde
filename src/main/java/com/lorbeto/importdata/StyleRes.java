package com.lorbeto.importdata;

/**
 * Styles of the importdata screens. Each field is R.style.importdata_style_<field>.
 */
public final class StyleRes {
    public static final int exchangeDialog = com.lorbeto.R.style.importdata_style_exchangeDialog;
    public static final int f = com.lorbeto.R.style.importdata_style_f;
    public static final int g = com.lorbeto.R.style.importdata_style_g;
}
