/*
 * Animates a filled sine wave whose swing depends on a progress value. setup() sizes the view, and
 * setBlowWaveColor then configurePaint prepare the paint. setProgress stores progress and, once
 * the view has a width, computes the wave geometry. While the window is visible, a WaveRedrawTask
 * loop calls buildPath and invalidate; onDraw only fills the latest path.
 */
package com.lorbeto.importdata.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeto.importdata.AttrRes;
import com.lorbeto.importdata.DimenRes;

class ExchangeWave extends View {

    public final int strongAlpha = 230;
    public final int fillAlpha = 204;
    private final double fourPi = 4 * Math.PI;
    private final float pointStep = 20f;
    private int bottom;
    private int waveColor;
    private int right;
    private int left;
    private int amplitude;
    private float waveWidth;
    private Path wavePath = new Path();
    private Paint wavePaint = new Paint();
    private double waveFrequency;
    private WaveRedrawTask redrawTask;
    private float phase;
    private float drawLimit;
    private float widthRatio;
    private int progress;
    private float phaseSpeed;
    private float offset = 0;

    public ExchangeWave(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.waveViewStyle);
    }

    public ExchangeWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void buildPath() {
        wavePath.reset();

        // Phase grows by phaseSpeed on each call, so successive paths slide the sine sideways.
        advancePhase();

        wavePath.moveTo(left, bottom);

        // Amplitude peaks at mid progress: 50 gives 0.5*60 + 10 = 40 and 25 gives 25, while both 0
        // and 100 give 10.
        if (progress >= 50)
            amplitude = (int) ((1.0f - progress / 100f) * 60) + 10;
        else
            amplitude = (int) ((progress / 100f) * 60) + 10;

        // Samples every 20 px from 0 to one step past right, with y between 0 and 2*amplitude.
        // Until updateLayout has run, waveFrequency is 0 and every point gets the same y.
        for (float x = 0; x <= drawLimit; x += pointStep) {
            float y = (float) (amplitude * Math.sin(waveFrequency * x
                    + phase) + amplitude);
            wavePath.lineTo(x, y);
        }

        wavePath.lineTo(right, bottom);
    }

    private void updateLayout() {
        if (getWidth() == 0)
            return;

        // waveWidth is three view widths and the frequency is 4π over it. Two full periods
        // therefore span three widths, and one view width shows two thirds of a period.
        waveWidth = getWidth() * widthRatio;
        left = getLeft();
        right = getRight();
        bottom = getBottom() + 1;
        drawLimit = right + pointStep;
        waveFrequency = fourPi / waveWidth;
    }

    private void advancePhase() {
        if (phase > Float.MAX_VALUE)
            phase = 0;
        else
            phase += phaseSpeed;

        if (offset > Float.MAX_VALUE)
            offset = 0;
        else
            offset += phaseSpeed;
    }

    public Paint getPaint() {
        return wavePaint;
    }

    public void setup() {
        widthRatio = 3f;
        amplitude = 60;
        phaseSpeed = 0.09f;
        phase = amplitude;
        // A height of amplitude*2 = 120 px fits the largest y the starting amplitude can produce.
        setLayoutParams(new ViewGroup.LayoutParams((int) getResources()
                .getDimension(DimenRes.wave_width), amplitude * 2));
    }

    public void configurePaint() {
        wavePaint.setColor(waveColor);
        // setAlpha replaces the colour's own alpha with 204, so configurePaint must run after
        // setBlowWaveColor.
        wavePaint.setAlpha(fillAlpha);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setAntiAlias(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(wavePath, wavePaint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the loop; any other visibility, INVISIBLE included, restarts it. The old
        // task is removed first, so a second loop is not added on top of it.
        if (View.GONE == visibility) {
            removeCallbacks(redrawTask);
        } else {
            removeCallbacks(redrawTask);
            redrawTask = new WaveRedrawTask(this);
            post(redrawTask);
        }
    }

    public void setBlowWaveColor(int color) {
        waveColor = color;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (waveWidth == 0) {
            updateLayout();
        }
    }
}
