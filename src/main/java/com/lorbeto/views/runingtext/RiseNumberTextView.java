package com.lorbeto.views.runingtext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts its text up from one number to another, shown with two decimals ("12.50").
 */
public class RiseNumberTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {

    private static final long DURATION = 1000L;

    private float fromNumber;
    private float toNumber;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView withNumber(float from, float to) {
        fromNumber = from;
        toNumber = to;
        return this;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, toNumber);
        animator.setDuration(DURATION);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue()));
    }
}
