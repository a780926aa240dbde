/*
 * Vertical container that stacks an ExchangeWave above an ExchangeSolid; both paint with one
 * shared Paint, so the surface and the fill below match. Progress moves the wave down by setting
 * its top margin. The margin is recomputed when progress changes and again when the window gains
 * focus, because the height is 0 before layout.
 */
package com.lorbeto.importdata.view.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbeto.importdata.AttrRes;
import com.lorbeto.importdata.StyleableRes;

public class ExchangeWaveView extends LinearLayout {
    private final int defaultWaveColor = 2862891;
    private final int noValue = -1;
    private int waveCount;
    private int waveColor;
    private int progress;
    private int speedLevel;
    private int amplitudeLevel;
    private int waveTop;
    private ExchangeWave waveView;
    private ExchangeSolid solidView;

    public ExchangeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.ExchangeWaveView,
                AttrRes.waveViewStyle, 0);

        waveColor = typedArray.getColor(StyleableRes.ExchangeWaveView_waveColor, defaultWaveColor);
        // Defaults to -1, so the constructor's setProgress(1) differs from it and runs
        // updateLayout, unless the attribute itself is 1.
        progress = typedArray.getInt(StyleableRes.ExchangeWaveView_progress, noValue);
        waveCount = typedArray.getInt(StyleableRes.ExchangeWaveView_waveCount, 2);
        speedLevel = typedArray.getInt(StyleableRes.ExchangeWaveView_speedLevel, 1);
        amplitudeLevel = typedArray.getInt(StyleableRes.ExchangeWaveView_amplitudeLevel, 2);
        typedArray.recycle();

        waveView = new ExchangeWave(context, null);
        waveView.setup();
        waveView.setBlowWaveColor(waveColor);
        waveView.configurePaint();

        solidView = new ExchangeSolid(context, null);
        solidView.setBlowWavePaint(waveView.getPaint());

        addView(waveView);
        addView(solidView);

        setProgress(1);
    }

    private void updateLayout() {
        // Fraction of the height left above the wave: height 400 and progress 25 give 400 * 0.75 =
        // 300.
        waveTop = (int) (getHeight() * (1 - progress / 100f));

        ViewGroup.LayoutParams vl = waveView.getLayoutParams();
        if (vl != null) {
            // The cast works because addView converted the plain params from setup() into
            // LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vl;
            layoutParams.topMargin = waveTop;
        }
        if (progress == 100) {
            // At 100 the margin is 0, so this also sets the wave's height to 0.
            vl.height = waveTop;
        }

        waveView.setProgress(progress);
        waveView.setLayoutParams(vl);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateLayout();
        }
    }

    public void setProgress(int pro) {
        if (progress != pro) {
            // Values above 100 are clamped to 100; values below 0 pass unchanged.
            progress = pro > 100 ? 100 : pro;
            updateLayout();
        }
    }
}
