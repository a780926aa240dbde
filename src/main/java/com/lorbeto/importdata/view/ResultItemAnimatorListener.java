/*
 * When an item's animation ends, reveals its label. The text slides from 10 dp to 2 dp above its
 * resting place while fading from transparent to opaque, over 300 ms on an accelerating curve.
 */
package com.lorbeto.importdata.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ResultItemAnimatorListener extends AnimatorListenerAdapter
{
    final ExchangeScanResultItemView itemView;
    /**
     * Read only by the log call below; it does not affect the animation.
     */
    final int top;
    final TextView textView;
    /**
     * Only its size is read, for logging.
     */
    final ExchangeFloatWithTextButton floatButton;
    
    
    ResultItemAnimatorListener(ExchangeScanResultItemView itemView,int top,TextView textView,ExchangeFloatWithTextButton floatButton)
    {
        this.itemView = itemView;
        this.top = top;
        this.textView = textView;
        this.floatButton = floatButton;
    }
    @Override
    public void onAnimationEnd(Animator animation)
    {
        

        // Both offsets are negative, so the label starts higher up and drops toward its resting
        // position.
        float start = -DisplayUtils.dpToPx(itemView.context ,10.0f);
        float end = -DisplayUtils.dpToPx(itemView.context ,2.0f);
        Logger.log("test", "start==" +start +",end==" +end+",top=" +top);
        final Animator animatorChild0 = ObjectAnimator.ofFloat(textView, "translationY", start, end);
        final Animator animatorChild1 = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        // Movement and fade run in parallel and share the interpolator and duration set below.
        set.playTogether(animatorChild1, animatorChild0);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(300);
        set.start();
        // The label becomes visible after the set starts, and the alpha animator begins at 0, so
        // it fades in instead of appearing at full opacity.
        textView.setVisibility(View.VISIBLE);
        Logger.log("random", "randomView width=" + floatButton.getWidth() + ",randomView height=" + floatButton.getHeight());
    }
    
}
