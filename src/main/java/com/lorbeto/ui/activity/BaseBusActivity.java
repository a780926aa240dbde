package com.lorbeto.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * Fragment activity that receives EventBus events from onCreate on. Subclasses unregister in
 * onDestroy.
 */
public abstract class BaseBusActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Fades the status bar tint from one colour to the other.
     */
    public void animateStatusBarColor(int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStatusBarColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
