/*
 * When the animation ends, calls dissmiss(false) on the dialog and only then makes the join_scan
 * view visible.
 */
package com.lorbeto.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissAndShowRadarListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;

    DismissAndShowRadarListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.this$0.dissmiss(false);
        this.this$0.join_scan.setVisibility(View.VISIBLE);
    }
}
