/*
 * When the animation ends normally, fades join_button in and moves the dialog to STATE_OPEN
 * through stateChange.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class JoinButtonFadeInListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    JoinButtonFadeInListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    /**
     * On cancel it fades create_button in instead, and writes STATE_OPEN straight to ConnectState
     * without calling the dialog's stateChange.
     */
    public void onAnimationCancel(Animator paramAnimator) {
        this.this$0.myAnimUtils.startFadeIn(this.this$0.create_button);
        ConnectState.setCurrentState(ConnectState.STATE.STATE_OPEN);
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.myAnimUtils.startFadeIn(this.this$0.join_button);
        this.this$0.stateChange(ConnectState.STATE.STATE_OPEN);
    }
}
