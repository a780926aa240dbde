/*
 * Draws a circular avatar bitmap inside a ring whose green arc grows clockwise from the top by
 * progress degrees, up to maxProgress (360). markPending starts a slow java.util.Timer task in the
 * doing state, and showSuccess swaps in a success image and starts a fast task toward the success
 * state. Each start cancels the previous timer first, so these methods keep at most one task
 * scheduled per view. Bitmaps passed to setBackround are cropped to an avatarSize circle when
 * wider than it. Hiding the view cancels the timer and recycles the current bitmap.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.importdata.DimenRes;
import com.lorbeto.importdata.DrawableRes;

import java.util.Date;
import java.util.Timer;

public class ExchangeAvatarView extends View {
    private Paint progressPaint;
    private int progressColor;
    private Paint bgPaint;
    private int bgColor;

    protected int centerX;
    protected int centerY;

    private float ringRadius;
    private float strokeWidth;
    private float outerRadius;

    private int errorColor;
    private int avatarSize;
    private int animColor;
    /**
     * Current centered image. recycleBitmap leaves the reference in place, so onDraw checks
     * isRecycled before drawing it.
     */
    protected Bitmap bg;


    Handler handler = new Handler();
    int maxProgress = 360;
    int progress;
    StateListener stateListener;
    Timer timer;

    public ExchangeAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        // 80 dp in pixels, for example 160 px at density 2. It is both the crop size and the width
        // threshold in setBackround.
        avatarSize = DisplayUtils.dpToPx(context, 80);

        initPaints();
    }

    /**
     * Fills an opaque anti-aliased circle of avatarSize, then draws the input with SRC_IN so that
     * only its pixels inside the circle survive. The input is drawn unscaled at the origin: a 200
     * px square with an avatarSize of 160 keeps only the disk in its top-left 160 px. The input is
     * recycled here, so callers must not use it afterwards.
     */
    private Bitmap cropToCircle(Bitmap input) {
        Bitmap ret = null;
        if (input != null) {
            int size = avatarSize;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ret = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(input, 0, 0, paint);
            input.recycle();
        }
        return ret;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        bgColor = Color.rgb(244, 244, 244);
        progressColor = Color.rgb(39, 176, 74);
        // Zero alpha, so the background ring stays invisible until markPending or showSuccess
        // gives bgPaint an opaque color.
        animColor = Color.argb(0, 255, 68, 102);
        errorColor = Color.rgb(220, 54, 37);
        strokeWidth = getResources().getDimensionPixelOffset(DimenRes.avatarRingWidth);

    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setAlpha(0);
        bgPaint.setColor(animColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
    }

    private void startLoading() {
        progress = 0;

        // A cancelled Timer cannot schedule again, so a fresh one is created after the old one is
        // cancelled.
        cancelTimer();
        timer = new Timer();
        // Runs at once and repeats every 30 ms. Progress was zeroed above, so the ring restarts
        // from the top.
        timer.schedule(new ProgressTimerTask(this, ExchangeState.STATE_DOING), new Date(), 30);
    }

    // Remaining time: 30 ms per degree above 180, 150 ms per degree below
    public long getAnimationDelay() {
        int delay = 360 - progress;
        if (delay <= 0) {
            return 0;
        }
        // The two branches meet at 180, since 180 * 150 = 27000. Progress 90 gives delay 270 and
        // 90 * 30 + 27000 = 29700 ms; progress 270 gives delay 90 and 13500 ms.
        if (delay >= 180) {
            return (delay - 180) * 30 + 27000;
        }
        return delay * 150;
    }

    public void animateTo(ExchangeState state) {
        // A full ring schedules nothing, so once progress reaches 360 the state animation is not
        // started.
        if (progress < maxProgress) {
            cancelTimer();

            timer = new Timer();
            // Same task type as startLoading, but it repeats every 2 ms and carries the requested
            // state.
            timer.schedule(new ProgressTimerTask(this, state), new Date(), 2);
        }
    }

    public void markPending(boolean pending) {
        bgPaint.setColor(0xFFDEE8E8);
        startLoading();
        Logger.log("pwd_action", "registerReceiver");
    }

    public void recycleBitmap ()
    {
        if (bg != null)
            bg.recycle();
    }

    /**
     * Stops the timer and recycles the bitmap before clearing progress. The bitmap reference is
     * kept, so setBackround or showSuccess must be called before an image shows again.
     */
    public void reset() {
        cancelTimer();
        recycleBitmap();
        postInvalidate();
        progress = 0;
        clearAnimation();
    }

    public void cancelTimer ()
    {
        if (timer != null)
        {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            timer.purge();
        }

    }

    public void showSuccess() {
        recycleBitmap();
        // The success drawable is not cropped and is drawn at its decoded size.
        bg = BitmapFactory.decodeResource(getResources(), DrawableRes.avatarSuccess);
        bgPaint.setColor(0xFFDEE8E8);
        animateTo(ExchangeState.STATE_SUCCESS);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 100 px and stroke 8 px, outerRadius is 42 and ringRadius is 46. The stroke
        // then covers 42 to 50, so its outer edge meets the view edge.
        outerRadius = (float) (getWidth() / 2 - strokeWidth);
        ringRadius = outerRadius + strokeWidth / 2.0f;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, ringRadius, bgPaint);

        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX - ringRadius;
            oval.top = centerY - ringRadius;
            oval.right = centerX + ringRadius;
            oval.bottom = centerY + ringRadius;

            // -90 puts the start of the arc at twelve o'clock, and Android angles grow clockwise.
            canvas.drawArc(oval, -90, progress, false, progressPaint);

        }

        if (bg != null && !bg.isRecycled()) {
            canvas.drawBitmap(bg, centerX - bg.getWidth() / 2, centerY - bg.getHeight() / 2, null);
        }
    }

    public void setBackround(int resId) {
        recycleBitmap();
        bg = BitmapFactory.decodeResource(getResources(), resId);
        // Only bitmaps wider than avatarSize are cropped. Smaller ones are drawn square and
        // unscaled.
        if (bg.getWidth() > avatarSize) {
            bg = cropToCircle(bg);
        }

        postInvalidate();
    }

    public void setBackround(Bitmap bitmap) {
        recycleBitmap();
        bg = bitmap;
        // The bitmap must not be null, because getWidth dereferences it. When it is cropped, the
        // caller's bitmap is recycled.
        if (bg.getWidth() > avatarSize) {
            bg = cropToCircle(bg);
        }

        postInvalidate();
    }


    public void setOnConnectOrCreateStateChangeListener(StateListener l) {
        this.stateListener = l;
    }

    /**
     * postInvalidate lets this be called off the UI thread, for example from a Timer thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible state resets the view, which stops the timer and frees the bitmap.
        if (visibility != VISIBLE) {
            reset();
        }

        super.setVisibility(visibility);
    }
}
