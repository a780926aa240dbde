/*
 * Draws a circular loading indicator: onDraw paints a translucent full ring and, while running, a
 * short dark arc that moves forward on each frame. Each draw that paints the arc calls
 * postInvalidate, so the view keeps redrawing itself until stop() clears the flag. The next draw
 * then paints only the ring and asks for no further frames.
 */
package com.lorbeto.importdata.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.importdata.DimenRes;

public class ExchangeRotation extends View {
    protected int centerX;
    protected int centerY;
    private int baseColor;
    private float radius;
    private float ringRadius;
    private float strokeWidth;
    private int trackColor;
    private Paint arcPaint;
    private Paint basePaint;
    /**
     * Angle in degrees where the moving arc begins; 0 is three o'clock and angles grow clockwise.
     */
    private float startAngle = 90f;
    private boolean running = true;

    public ExchangeRotation(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context, attrs);
        initPaints();
    }

    private void loadResources(Context context, AttributeSet attrs) {
        baseColor = Color.argb(76, 255, 255, 255);
        trackColor = Color.argb(76, 0, 0, 0);
        strokeWidth = context.getResources().getDimension(DimenRes.ring_stroke_width);
    }

    private void drawRing(Canvas canvas) {
        RectF oval = new RectF();
        oval.left = centerX - radius;
        oval.top = centerY - radius;
        oval.right = centerX + radius;
        oval.bottom = centerY + radius;
        // Draws an 18-degree arc. Stepping 3 degrees per frame from 90 reaches 360 after 90 frames
        // and then wraps to 0.
        canvas.drawArc(oval, startAngle, 18f, false, arcPaint);
        startAngle += 3;
        if (startAngle >= 360f)
            startAngle = 0;
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(trackColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);

        basePaint = new Paint();
        basePaint.setColor(baseColor);
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(strokeWidth);
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For width 200 and stroke 10, ringRadius = 100 - 10 = 90 (width/2 is integer division)
        // and radius = 95. The stroke then spans 90 to 100, so its outer edge touches the view's
        // edge.
        ringRadius = getWidth() / 2 - strokeWidth;
        radius = ringRadius + strokeWidth / 2;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, basePaint);
        if (running) {
            drawRing(canvas);
            postInvalidate();
        }
    }
}
