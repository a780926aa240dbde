/*
 * Runs the Runnable supplied by the caller once the animation it is attached to ends. It keeps the
 * dialog reference but does not use it, and a null callback would throw at that point.
 */
package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CallbackAfterAnimationListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final Runnable val$callback;

    CallbackAfterAnimationListener(ConnectionDialog paramConnectionDialog, Runnable paramRunnable) {
        this.this$0 = paramConnectionDialog;
        this.val$callback = paramRunnable;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.val$callback.run();
    }
}
