/*
 * Gives the same staggered entrance as the plain variant, join_button now and create_button 150 ms
 * later. Here the delayed step passes true as its last flag, and the other devices are not brought
 * in.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class StaggeredButtonsInThenCreateListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    StaggeredButtonsInThenCreateListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.createAndJoinBtnAnimIn(this.this$0.join_button, false, false);
        this.this$0.create_button.postDelayed(new DelayedCreateButtonInThenCreateRunnable(this), 150L);
    }
}
