package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ConnectionDialog$20
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    ConnectionDialog$20(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    /**
     * Dismisses the dialog with false once the closing animation finishes.
     */
    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.dissmiss(false);
    }
}
