/*
 * When a device button's entry animation ends, slides and fades its text label into place under
 * the button over 300 ms. It also records the label's final offset in the dialog's shared
 * tv_start_point field.
 */
package com.lorbeto.views;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class OtherDeviceLabelInListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final MyFloatButton val$image;
    final TextView val$tv;

    OtherDeviceLabelInListener(ConnectionDialog paramConnectionDialog, MyFloatButton paramMyFloatButton, TextView paramTextView) {
        this.this$0 = paramConnectionDialog;
        this.val$image = paramMyFloatButton;
        this.val$tv = paramTextView;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        // The end offset is the button's height plus a dimension resource, truncated to int and
        // stored on the dialog before the animation is built.
        this.this$0.tv_start_point = ((int) (this.val$image.getHeight() + this.this$0.mContext.getResources().getDimension(2131362099)));
        this.val$tv.setVisibility(View.VISIBLE);
        // The label travels from half the button's height, using integer division, down to
        // tv_start_point. For example, height 120 px and a 30 px dimension slide it from 60 to 150
        // while alpha goes from 0 to 1.
        paramAnimator = ObjectAnimator.ofFloat(this.val$tv, "translationY", new float[]{this.val$image.getHeight() / 2, this.this$0.tv_start_point});
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.val$tv, "alpha", new float[]{0.0F, 1.0F});
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.playTogether(new Animator[]{localObjectAnimator, paramAnimator});
        localAnimatorSet.setInterpolator(new AccelerateInterpolator());
        localAnimatorSet.setDuration(300L);
        localAnimatorSet.start();
    }
}
