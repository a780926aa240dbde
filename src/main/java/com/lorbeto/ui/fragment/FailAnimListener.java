/*
 * Runs when FailRunnable's dismiss animation ends and switches the fragment to its
 * network-unavailable display, the same as ConnectFailAnimListener.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class FailAnimListener extends AnimationListenerBase {
    final FailRunnable fail;

    FailAnimListener(FailRunnable fail) {
        super(fail.task.fragment);
        this.fail = fail;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fail.task.fragment.showNetUnavailable();
    }
}
