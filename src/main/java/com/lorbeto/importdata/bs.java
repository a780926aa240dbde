package com.lorbeto.importdata;

/**
 * Attribute set of views.FloatingActionButton: s is R.styleable.importdata_bs_s, and each other field is
 * the index in it of attribute importdata_bs_<field>.
 */
public final class bs {
    public static final int[] s = com.lorbeto.R.styleable.importdata_bs_s;
    public static final int t = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_t;
    public static final int u = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_u;
    public static final int v = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_v;
    public static final int w = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_w;
    public static final int x = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_x;
    public static final int y = com.lorbeto.R.styleable.importdata_bs_s_importdata_bs_y;
}
