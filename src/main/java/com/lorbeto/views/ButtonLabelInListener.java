/*
 * When an earlier animation ends, slides a button's text label in below the button while fading it
 * from transparent to opaque over 300 ms. For an opening flow it then either goes on to the create
 * action or sets the dialog to STATE_OPEN. The label moves from 8 dp above a target point to 8 dp
 * below it. The target is the button's height plus MARGIN_TOP, and it is measured against the
 * label's own laid-out top.
 */
package com.lorbeto.views;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.lorbeto.core.storage2.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ButtonLabelInListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final MyFloatButton val$my_btn;
    final int val$MARGIN_TOP;
    final TextView val$my_tv;
    final boolean val$isopen;
    final boolean val$needContinue;

    ButtonLabelInListener(ConnectionDialog paramConnectionDialog,
                       MyFloatButton paramMyFloatButton, int paramInt,
                       TextView paramTextView, boolean paramBoolean1,
                       boolean paramBoolean2) {
        this.this$0 = paramConnectionDialog;
        this.val$my_btn = paramMyFloatButton;
        this.val$MARGIN_TOP = paramInt;
        this.val$my_tv = paramTextView;
        this.val$isopen = paramBoolean1;
        this.val$needContinue = paramBoolean2;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        // Both offsets subtract the label's top because translationY is added to its laid-out
        // position. Example: button height 100 px, MARGIN_TOP 20, 8 dp = 24 px, label top 110
        // gives start 100+20-24-110 = -14 and end 100+20+24-110 = 34.
        float f1 = this.val$my_btn.getHeight() + this.val$MARGIN_TOP - DisplayUtils.dpToPx(this.this$0.mContext, 8.0F)
                - this.val$my_tv.getTop();
        float f2 = this.val$my_btn.getHeight() + this.val$MARGIN_TOP + DisplayUtils.dpToPx(this.this$0.mContext, 8.0F)
                - this.val$my_tv.getTop();
        Log.d("test", "start==" + f1 + ",end==" + f2);
        paramAnimator = ObjectAnimator.ofFloat(this.val$my_tv, "translationY", new float[]{f1, f2});
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.val$my_tv, "alpha", new float[]{0.0F, 1.0F});
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.playTogether(new Animator[]{localObjectAnimator, paramAnimator});
        localAnimatorSet.setInterpolator(new AccelerateInterpolator());
        localAnimatorSet.setDuration(300L);
        localAnimatorSet.start();
        // The label is made visible right after the set starts, and its alpha animation begins at
        // 0.
        this.val$my_tv.setVisibility(View.VISIBLE);
        // When isopen is false nothing more happens. needContinue is read only in an opening flow,
        // and when it is true the create step runs in place of the STATE_OPEN change.
        if (this.val$isopen) {
            if (this.val$needContinue) {
                this.this$0.createButtonClicked();
                return;
            }
            this.this$0.stateChange(ConnectState.STATE.STATE_OPEN);
        }
    }
}
