/*
 * Draws a 270-degree grey track that is open at the bottom, with a white arc on top that follows a
 * percentage set through setProgress. The arc is recomputed from the view width on every draw. It
 * is inset by half the stroke so that the rounded stroke stays inside the bounds.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.importdata.DimenRes;

public class ExchangeExportProgess extends View {

    private int progress;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private float radius;
    private float strokeWidth;//弧形的宽度
    protected int centerX;
    protected int centerY;

    /**
     * This constructor does not read the dimension, so strokeWidth keeps its default of 0.
     */
    public ExchangeExportProgess(Context context) {
        super(context);
        initPaints();
    }

    public ExchangeExportProgess(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = context.getResources().getDimension(DimenRes.exportProgressWidth);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0x4D000000);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke: width 200 and stroke 10 give a radius of 95.
        radius = getWidth() / 2 - strokeWidth / 2;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        RectF oval = new RectF();
        oval.left = centerX - radius;
        oval.top = centerY - radius;
        oval.right = centerX + radius;
        oval.bottom = centerY + radius;
        // -225 is the same as 135 degrees, at lower left. Sweeping 270 clockwise ends at 45
        // degrees, at lower right.
        canvas.drawArc(oval, -225, 270, false, backgroundPaint);  // 绘制进度条背景
        if (progress >= 0) {
            canvas.drawArc(oval, -225, progress, false, progressPaint);  // 绘制进度圆弧
        }
    }

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress) {
        // Maps 0..100 to 0..270 degrees with integer division, so 50 becomes 135 and 33 becomes
        // 89.
        this.progress = 270 * progress / 100;
        postInvalidate();
    }

}
