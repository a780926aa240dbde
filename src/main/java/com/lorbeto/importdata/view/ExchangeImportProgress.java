/*
 * Draws a translucent dark ring with a white arc over it that starts at twelve o'clock and sweeps
 * according to a percentage. The geometry is recomputed from the view width on each draw. Hiding
 * the view clears the progress.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.importdata.DimenRes;

public class ExchangeImportProgress extends View {
    protected int centerX;
    protected int centerY;

    private Paint progressPaint;
    private int ringColor;
    private Paint bgPaint;
    private int circleColor;
    private Paint shadowPaint;
    private int shadowColor;

    private float ringRadius;
    private float strokeWidth;
    private float outerRadius;

    private int progress;

    public ExchangeImportProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        circleColor = Color.rgb(244, 244, 244);
        ringColor = Color.rgb(255, 255, 255);
        // Alpha 76 out of 255, about 30 percent.
        shadowColor = Color.argb(76, 0, 0, 0);
        strokeWidth = getResources().getDimensionPixelOffset(DimenRes.importProgressWidth);
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(circleColor);
        bgPaint.setStyle(Paint.Style.FILL);
        // This comes after setColor, so the fill stays fully transparent. setColor would otherwise
        // bring back the color's own alpha.
        bgPaint.setAlpha(0);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        shadowPaint = new Paint();
        shadowPaint.setAlpha(76);
        // setColor replaces the alpha set above with this color's own alpha, which is also 76.
        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Zero progress hides the arc, because onDraw draws it only when progress is positive.
     */
    public void reset() {
        postInvalidate();
        progress = 0;
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 100 and stroke 8, outerRadius is 42 and ringRadius is 46. The stroke then
        // spans 42 to 50 and ends at the view edge.
        outerRadius = (float) (getWidth() / 2 - strokeWidth);
        ringRadius = outerRadius + strokeWidth / 2.0f;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, outerRadius, bgPaint);
        canvas.drawCircle(centerX, centerY, ringRadius, shadowPaint);

        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX - ringRadius;
            oval.top = centerY - ringRadius;
            oval.right = centerX + ringRadius;
            oval.bottom = centerY + ringRadius;

            canvas.drawArc(oval, -90, progress, false, progressPaint);
        }
    }


    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        bgPaint.setColor(circleColor);
        // Keep the inner circle fully transparent, as set up in initPaints.
        bgPaint.setAlpha(0);
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Maps a percentage to degrees with integer division, so 25 gives 90 and 33 gives 118. A
        // value of 100 draws the full circle.
        this.progress = 360 * progress / 100;
        postInvalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        // Only the arc color changes. The shadow ring keeps its color.
        progressPaint.setColor(ringColor);
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            reset();
        }

        super.setVisibility(visibility);
    }
}
