package com.lorbeto.importdata;

/**
 * Theme attributes of the importdata views. Each field is R.attr.importdata_attr_<field>.
 */
public final class AttrRes {
    public static final int waveViewStyle = com.lorbeto.R.attr.importdata_attr_waveViewStyle;
}
