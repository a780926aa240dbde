/*
 * Once the earlier animation ends, fades create_button in through the dialog's shared myAnimUtils
 * helper, then moves the dialog to STATE_OPEN.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CreateButtonFadeInListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    CreateButtonFadeInListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.myAnimUtils.startFadeIn(this.this$0.create_button);
        this.this$0.stateChange(ConnectState.STATE.STATE_OPEN);
    }
}
