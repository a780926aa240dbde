/*
 * Holds a caller-supplied Runnable and runs it when the watched animation finishes. The
 * ConnectionDialog reference is stored but not read here.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CallbackOnEndListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final Runnable val$callback;

    CallbackOnEndListener(ConnectionDialog paramConnectionDialog, Runnable paramRunnable) {
        this.this$0 = paramConnectionDialog;
        this.val$callback = paramRunnable;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.val$callback.run();
    }
}
