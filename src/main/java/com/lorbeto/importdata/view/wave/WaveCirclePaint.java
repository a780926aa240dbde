/*
 * Transparent fill paint used by WaveProgressView for the oval drawn under each ripple arc.
 */
package com.lorbeto.importdata.view.wave;

import android.graphics.Color;
import android.graphics.Paint;

class WaveCirclePaint extends Paint {
    final WaveProgressView view;

    WaveCirclePaint(final WaveProgressView view) {
        this.view = view;
        setStyle(Paint.Style.FILL);
        setColor(Color.TRANSPARENT);
    }
}
