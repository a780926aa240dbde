/*
 * Calls dissmiss(false) on the owning ConnectionDialog when the animation it is registered on
 * ends, and touches no other view or state.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissOnEndListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    DismissOnEndListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.dissmiss(false);
    }
}
