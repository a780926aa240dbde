/*
 * Shows either a still translucent ring or, while spinning, a ring shaded by a sweep gradient that
 * turns 5 degrees on each draw. Spinning keeps itself going: onDraw calls invalidate while the
 * flag is set, so frames continue until stopSpinning or hiding the view clears it. The ring
 * geometry is recomputed from the view width on every draw.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.importdata.DimenRes;

public class ExchangeWaitingView extends View {
    protected int centerX;
    protected int centerY;

    private Paint ringPaint;
    private int ringColor;
    private Paint circlePaint;
    private int circleColor;

    private Matrix rotateMatrix;
    Shader sweepShader;

    private int translucentColor;

    private float ringRadius;
    private float strokeWidth;
    private float outerRadius;

    /**
     * Degrees, kept between 0 and 355 in steps of 5, so one full turn takes 72 frames.
     */
    int rotation = 0;
    boolean spinning = false;

    public ExchangeWaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        initPaints();
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        circleColor = Color.rgb(244, 244, 244);
        ringColor = Color.rgb(255, 255, 255);
        translucentColor = Color.argb(76, 255, 255, 255);
        strokeWidth = getResources().getDimensionPixelOffset(DimenRes.waitingRingWidth);
        rotateMatrix = new Matrix();
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);

        circlePaint = new Paint();
        circlePaint.setAlpha(255);
        // setColor replaces the alpha set above, so the ring uses the translucent color's alpha of
        // 76.
        circlePaint.setColor(translucentColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
    }

    public void startSpinning() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        postInvalidate();
    }

    public void reset() {
        postInvalidate();
        stopSpinning();
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 100 and stroke 6, outerRadius is 44 and ringRadius is 47, so the stroke spans
        // 44 to 50.
        outerRadius = (float) (getWidth() / 2 - strokeWidth);
        ringRadius = outerRadius + strokeWidth / 2.0f;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        if (spinning) {
            RectF oval = new RectF();
            oval.left = centerX - ringRadius;
            oval.top = centerY - ringRadius;
            oval.right = centerX + ringRadius;
            oval.bottom = centerY + ringRadius;

            rotateMatrix.setRotate(rotation, centerX, centerY);
            // The shader is built once, on the first spinning draw, because it needs the center.
            // Later draws only rotate it through the matrix.
            if (sweepShader == null) {
                // The gradient runs from transparent to half-opaque white around the circle, which
                // gives the spinning ring a fading tail.
                sweepShader = new SweepGradient(centerX, centerY, new int[]{0x00000000, 0x80FFFFFF}, null);
                ringPaint.setShader(sweepShader);
            }

            sweepShader.setLocalMatrix(rotateMatrix);
            rotation += 5;
            // Wraps back to 0 on reaching 360, so 355 + 5 becomes 0.
            if (rotation >= 360) {
                rotation = 0;
            }
            canvas.drawArc(oval, rotation, 360, false, ringPaint);

            // Asks for the next frame from inside onDraw. Once stopSpinning clears the flag, the
            // next draw takes the still branch and the loop ends.
            if (spinning) {
                invalidate();
            }
        } else {
            // Drawn whenever spinning is off, including after reset.
            canvas.drawCircle(centerX, centerY, ringRadius, circlePaint);
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        postInvalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        // ringPaint is used only while spinning.
        ringPaint.setColor(ringColor);
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding stops the spin loop, so no frames are requested while the view is not visible.
        if (visibility != VISIBLE) {
            reset();
        }

        super.setVisibility(visibility);
    }
}
