package com.lorbeto.importdata.view.wave;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Outline of the ripple rings. White and 2 px wide until setCircleColor and setCircleWidth change
 * it; WaveProgressView sets its alpha per ring.
 */
class WaveArcPaint extends Paint {
    final WaveProgressView view;

    WaveArcPaint(final WaveProgressView view) {
        this.view = view;
        setAntiAlias(true);
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(2f);
        setColor(Color.WHITE);
    }
}
