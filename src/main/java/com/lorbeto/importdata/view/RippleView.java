/*
 * One ring child of RippleBackground. It stays hidden until the ripples start. It draws a circle
 * of the owner's rippleSize diameter with the owner's shared paint, centred on half of its shorter
 * side.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 绘制单个波纹圆
 */
class RippleView extends View {
    final RippleBackground owner;
    public RippleView(RippleBackground rippleBackground,Context context) {
        super(context);
        this.owner = rippleBackground;
        setVisibility(INVISIBLE);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int magic = Math.min(getWidth(), getHeight())/2;
        canvas.drawCircle(magic, magic, owner.rippleSize / 2, owner.paint);
    }
}
