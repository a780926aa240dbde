package com.lorbeto.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ConnectionDialog$2
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    ConnectionDialog$2(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        // The join button animates in at once and the create button 150 ms later, staggering the
        // two. The other devices animate in too.
        this.this$0.createAndJoinBtnAnimIn(this.this$0.join_button, false, false);
        this.this$0.create_button.postDelayed(new ConnectionDialog$2$1(this), 150L);
        this.this$0.allOtherDeviceIn();
    }
}
