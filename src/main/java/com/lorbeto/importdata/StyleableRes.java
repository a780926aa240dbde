package com.lorbeto.importdata;

/**
 * Attribute sets of the importdata views: R.styleable.importdata_styleable_<field>, an array for a
 * view and an index for view_attribute.
 */
public final class StyleableRes {
    public static final int[] ExchangeWaveView = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView;
    public static final int ExchangeWaveView_amplitudeLevel = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView_amplitudeLevel;
    public static final int ExchangeWaveView_progress = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView_progress;
    public static final int ExchangeWaveView_speedLevel = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView_speedLevel;
    public static final int ExchangeWaveView_waveColor = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView_waveColor;
    public static final int ExchangeWaveView_waveCount = com.lorbeto.R.styleable.importdata_styleable_ExchangeWaveView_waveCount;
    public static final int[] RippleBackground = com.lorbeto.R.styleable.importdata_styleable_RippleBackground;
    public static final int RippleBackground_anchor = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_anchor;
    public static final int RippleBackground_duration = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_duration;
    public static final int RippleBackground_ringSpacing = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_ringSpacing;
    public static final int RippleBackground_rippleColor = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_rippleColor;
    public static final int RippleBackground_rippleCount = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_rippleCount;
    public static final int RippleBackground_scale = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_scale;
    public static final int RippleBackground_strokeWidth = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_strokeWidth;
    public static final int RippleBackground_type = com.lorbeto.R.styleable.importdata_styleable_RippleBackground_type;
}
