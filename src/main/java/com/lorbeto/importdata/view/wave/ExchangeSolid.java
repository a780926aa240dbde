/*
 * Plain filled rectangle that sits under the wave in a vertical LinearLayout and paints with a
 * Paint handed in from outside.
 */
package com.lorbeto.importdata.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbeto.importdata.DimenRes;

class ExchangeSolid extends View {
    private Paint fillPaint;

    public ExchangeSolid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExchangeSolid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Width comes from the wave_width dimension and height is WRAP_CONTENT (-2). Weight 1 lets
        // it take the remaining height of the vertical parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(
                DimenRes.wave_width), -2);
        params.weight = 1;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getLeft(), 0, getRight(), getBottom(), fillPaint);
    }

    /**
     * Must be called before the first draw, because onDraw passes this paint straight to drawRect.
     */
    public void setBlowWavePaint(Paint Paint) {
        fillPaint = Paint;
    }
}
