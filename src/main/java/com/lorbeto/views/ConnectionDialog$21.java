package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ConnectionDialog$21
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    ConnectionDialog$21(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        // Same stagger as the join/create pair: join now, create 150 ms later. Here the create
        // button gets both flags true, and no other devices animate in.
        this.this$0.createAndJoinBtnAnimIn(this.this$0.join_button, false, false);
        this.this$0.create_button.postDelayed(new ConnectionDialog$21$1(this), 150L);
    }
}
