/*
 * Draws ripples that grow from the centre and fade as they near maxRadius. start() launches two
 * repeating handler loops: every 20 ms WaveInvalidateTask triggers a redraw, and every interval ms
 * WaveSpawnTask adds a ripple. onDraw takes the live ripples from the RippleQueue and derives each
 * radius and alpha from its age. stop() cancels both loops and empties the queue, and start, stop,
 * redraw and onDraw share the view's lock.
 */
package com.lorbeto.importdata.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.core.storage2.DisplayUtils;

import java.util.List;

public class WaveProgressView extends View {

    int maxRadius;
    int displayTime = 15000;
    Handler handler = new WaveProgressHandler(this);
    Runnable spawnTask = new WaveSpawnTask(this);
    Runnable invalidateTask = new WaveInvalidateTask(this);
    RippleQueue rippleQueue = new RippleQueue();
    private final Paint circlePaint = new WaveArcPaint(this);
    private final Paint fillPaint = new WaveCirclePaint(this);
    private int measuredHeight;
    private int measuredWidth;
    private int interval = 1500;
    private int centerX = -1;
    private int centerY = -1;
    private float alphaSpeed = 0.0165f;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maxRadius = DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.getScreenHeight(context)>0?DisplayUtils.getScreenHeight(context):DisplayUtils.getScreenWidth(context) / 2;
    }

    private RectF rectForRadius(final int radius) {
        int leftX = centerX - radius;
        int rightX = centerX + radius;
        int topY = centerY - radius;
        int bottomY = centerY + radius;
        RectF rect = new RectF();
        rect.set(leftX, topY, rightX, bottomY);
        return rect;
    }

    final void scheduleSpawn() {
        handler.postDelayed(spawnTask, interval);
    }

    final void scheduleFrame() {
        handler.postDelayed(invalidateTask, 20);
    }

    final synchronized void redraw() {
        invalidate();
    }

    public synchronized void start() {
        scheduleFrame();
        // The first ripple is spawned before setDuration, so it takes the queue's earlier duration
        // rather than displayTime.
        rippleQueue.spawn();
        rippleQueue.setDuration(displayTime);
        scheduleSpawn();
    }

    public synchronized void stop() {
        handler.removeCallbacks(spawnTask);
        rippleQueue.clear();
        handler.removeCallbacks(invalidateTask);
        // Invalidating after the clear makes the next draw show no ripples.
        invalidate();
    }

    public void dispose() {
        stop();
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<WaveRipple> ripples = rippleQueue.getRipples();
        long current = SystemClock.elapsedRealtime();
        for (WaveRipple r : ripples) {
            long running = current - r.startTime;
            if (r.duration < running) {
                continue;
            }
            // Radius grows linearly with age: start 100, speed 0.06 and 5000 ms give 100 + 300 =
            // 400.
            int radius = (int) (r.startRadius + r.speed * running);
            // The centre is reset to the middle of the view for each ripple, so a value given to
            // setCenter lasts only until the next draw.
            setCenter(getWidth() / 2, getHeight() / 2);

            if (radius <= maxRadius) {
                RectF rect = rectForRadius(radius);
                canvas.drawOval(rect, fillPaint);
                int fillAlpha = (int) (alphaSpeed * running);

                // Alpha falls from 100 at the start radius to 0 at maxRadius, computed in integer
                // arithmetic. For max 500, radius 400 and start 100, this gives 10000 / 400 = 25.
                float alphaP = 100 * (maxRadius - radius) / (maxRadius - r.startRadius);
                circlePaint.setAlpha((int) alphaP);
                // Starts at -225 degrees and sweeps 270 clockwise, leaving a 90-degree gap centred
                // at the bottom.
                canvas.drawArc(rect, -225, 270, false, circlePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever the measure mode, so the view uses the full size the
        // parent offers, even under AT_MOST.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setAlphaSpeed(float speed) {
        alphaSpeed = speed;
    }

    public void setCenter(int cx, int cy) {
        centerX = cx;
        centerY = cy;
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    public void setCircleWidth(float width) {
        circlePaint.setStrokeWidth(width);
    }

    public void setDisplayTime(int t) {
        displayTime = t;
    }

    public void setInterval(int ms) {
        interval = ms;
    }

    public void setMaxRadias(final int max) {
        maxRadius = max;
    }

    public void setSpeed(float speed) {
        rippleQueue.setSpeed(speed);
    }

    public void setStartRadius(int radius) {
        rippleQueue.setStartRadius(radius);
    }
}
