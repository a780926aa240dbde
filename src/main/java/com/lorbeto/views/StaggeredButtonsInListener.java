/*
 * When the earlier animation ends, animates join_button in at once and schedules create_button 150
 * ms later on that view's message queue. It also brings all other-device buttons in, so the
 * entrance is staggered.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class StaggeredButtonsInListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    StaggeredButtonsInListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.createAndJoinBtnAnimIn(this.this$0.join_button, false, false);
        this.this$0.create_button.postDelayed(new DelayedCreateButtonInRunnable(this), 150L);
        this.this$0.allOtherDeviceIn();
    }
}
