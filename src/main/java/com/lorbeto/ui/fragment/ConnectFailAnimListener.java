/*
 * Runs when the reveal view's dismiss animation started by ConnectFailRunnable ends, and switches
 * the fragment to its network-unavailable display.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class ConnectFailAnimListener extends AnimationListenerBase {
    final ConnectFailRunnable fail;

    ConnectFailAnimListener(ConnectFailRunnable fail) {
        super(fail.task.fragment);
        this.fail = fail;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fail.task.fragment.showNetUnavailable();
    }
}
