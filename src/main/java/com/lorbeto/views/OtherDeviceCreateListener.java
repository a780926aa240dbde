/*
 * After the tap animation on another device's button ends, starts hotspot creation and returns the
 * button to its resting place. It sets STATE_CREATING, calls doCreateAp and tells other_taks which
 * device type is being created for. It then animates the button's translation from the screen
 * center back to zero over 50 ms with a linear interpolator.
 */
package com.lorbeto.views;

import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class OtherDeviceCreateListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final MyFloatButton val$clickView;
    final int val$startX;
    final int val$startY;

    OtherDeviceCreateListener(ConnectionDialog paramConnectionDialog, MyFloatButton paramMyFloatButton, int paramInt1, int paramInt2) {
        this.this$0 = paramConnectionDialog;
        this.val$clickView = paramMyFloatButton;
        this.val$startX = paramInt1;
        this.val$startY = paramInt2;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.stateChange(ConnectState.STATE.STATE_CREATING);
        this.this$0.doCreateAp();
        // Only the iPhone and Windows Phone types notify other_taks, and any other type goes
        // straight to the move back.
        if (this.this$0.current_create_type == CREATE_TYPE.TYPE_IPHONE) {
            this.this$0.other_taks.iPhoneCreating();
        } else if (this.this$0.current_create_type == CREATE_TYPE.TYPE_WP) {
            this.this$0.other_taks.wpCreating();
        }
        // Move the clicked button back from the screen center to its place
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.val$clickView, "translationX", new float[]{this.this$0.screenWidth / 2 - this.val$startX, 0.0F});
        // The Y offset mirrors the X one. For example, screenHeight 1920 and startY 300 give 960 -
        // 300 = 660 px, animated back to 0. The division is integer, so an odd size loses its half
        // pixel.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.val$clickView, "translationY", new float[]{this.this$0.screenHeight / 2 - this.val$startY, 0.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(new Animator[]{translationXAnimator, translationYAnimator});
        animatorSet.setDuration(50L);
        animatorSet.start();
    }
}
