package com.lorbeto.views.arcanimator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Moves a view's centre along a circular arc to a point in its parent's coordinates. The arc spans
 * the given angle and bulges towards the given side of the direction of travel.
 */
public class ArcAnimator extends Animator implements ValueAnimator.AnimatorUpdateListener {

    private final View view;
    private final float endX;
    private final float endY;
    private final float degree;
    private final Side side;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private float centerX;
    private float centerY;
    private float radius;
    private float startAngle;
    private float sweepAngle;

    private ArcAnimator(View view, float endX, float endY, float degree, Side side) {
        this.view = view;
        this.endX = endX;
        this.endY = endY;
        this.degree = degree;
        this.side = side;
        animator.addUpdateListener(this);
    }

    public static ArcAnimator createArcAnimator(View view, float endX, float endY, float degree, Side side) {
        return new ArcAnimator(view, endX, endY, degree, side);
    }

    @Override
    public void start() {
        float startX = ViewHelper.getX(view) + view.getWidth() / 2f;
        float startY = ViewHelper.getY(view) + view.getHeight() / 2f;
        float dx = endX - startX;
        float dy = endY - startY;
        float chord = (float) Math.hypot(dx, dy);
        double half = Math.toRadians(degree) / 2;
        if (chord == 0 || half <= 0) {
            // Nothing to bend: a zero-length or straight path is a plain move.
            radius = 0;
            centerX = startX;
            centerY = startY;
        } else {
            radius = (float) (chord / (2 * Math.sin(half)));
            float toCenter = (float) (radius * Math.cos(half));
            // The centre lies opposite the bulge: left of travel for RIGHT, right of it for LEFT.
            float sign = side == Side.RIGHT ? 1f : -1f;
            centerX = (startX + endX) / 2f + sign * dy / chord * toCenter;
            centerY = (startY + endY) / 2f - sign * dx / chord * toCenter;
            startAngle = (float) Math.atan2(startY - centerY, startX - centerX);
            float endAngle = (float) Math.atan2(endY - centerY, endX - centerX);
            sweepAngle = endAngle - startAngle;
            if (sign > 0 && sweepAngle > 0) {
                sweepAngle -= 2 * Math.PI;
            } else if (sign < 0 && sweepAngle < 0) {
                sweepAngle += 2 * Math.PI;
            }
        }
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = animation.getAnimatedFraction();
        float x;
        float y;
        if (radius == 0) {
            x = centerX + (endX - centerX) * t;
            y = centerY + (endY - centerY) * t;
        } else {
            double angle = startAngle + sweepAngle * t;
            x = (float) (centerX + radius * Math.cos(angle));
            y = (float) (centerY + radius * Math.sin(angle));
        }
        ViewHelper.setX(view, x - view.getWidth() / 2f);
        ViewHelper.setY(view, y - view.getHeight() / 2f);
    }

    @Override
    public void addListener(AnimatorListener listener) {
        animator.addListener(listener);
    }

    @Override
    public long getStartDelay() {
        return animator.getStartDelay();
    }

    @Override
    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    @Override
    public ArcAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
