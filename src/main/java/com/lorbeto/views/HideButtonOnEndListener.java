/*
 * Hides the given FloatWithTextButton when its animation ends and logs the current connection
 * state. INVISIBLE keeps the button's layout space, so nearby views do not shift, and the log line
 * changes nothing.
 */
package com.lorbeto.views;

import android.view.View;

import com.lorbeto.core.log.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideButtonOnEndListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final FloatWithTextButton val$btn;

    HideButtonOnEndListener(ConnectionDialog paramConnectionDialog, FloatWithTextButton paramFloatWithTextButton) {
        this.this$0 = paramConnectionDialog;
        this.val$btn = paramFloatWithTextButton;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.val$btn.setVisibility(View.INVISIBLE);
        Logger.log("connect", "change state to normal 11，current=" + ConnectState.getCurrentState());
    }
}
