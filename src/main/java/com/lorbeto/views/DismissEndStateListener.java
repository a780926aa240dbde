/*
 * At the end of a dismiss animation, shows the create and join layouts again and settles the
 * dialog state from the current ConnectState.
 */
package com.lorbeto.views;

import android.view.View;

import com.lorbeto.core.log.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissEndStateListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    DismissEndStateListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.create_layout.setVisibility(View.VISIBLE);
        this.this$0.join_layout.setVisibility(View.VISIBLE);
        Logger.log("connect", "change state to normal 10，current=" + ConnectState.getCurrentState());
        // Only STATE_BEFORE_CONNECTED leads to STATE_CONNECTED, and only in that case is scan_list
        // cleared. Every other state, including one already connected, goes to STATE_NORMAL.
        if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_BEFORE_CONNECTED) {
            this.this$0.stateChange(ConnectState.STATE.STATE_CONNECTED);
            this.this$0.scan_list.clear();
            return;
        }
        this.this$0.stateChange(ConnectState.STATE.STATE_NORMAL);
    }
}
