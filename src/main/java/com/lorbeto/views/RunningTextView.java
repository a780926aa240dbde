package com.lorbeto.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Text view for the profile screen's storage sizes.
 */
public class RunningTextView extends TextView {

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String format = "0.0";

    /**
     * The DecimalFormat pattern for the numbers that playNumber shows.
     */
    public void setFormat(String pattern) {
        this.format = pattern;
    }

    /**
     * Counts the text up from 0 to number within a second.
     */
    public void playNumber(double number) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(new DecimalFormat(format).format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
