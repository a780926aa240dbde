/*
 * Runs once the reveal view's dismiss animation ends: after the base listener's end handling, it
 * switches the PC-connect fragment to its network-unavailable display.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class DismissAnimatorListener extends AnimationListenerBase {
    final PcConnectDismissRunnable parent;

    DismissAnimatorListener(PcConnectDismissRunnable parent) {
        // The fragment is reached through the dismiss runnable, its start runnable and that
        // runnable's holder, so that whole chain must already be set when this is built.
        super(parent.parent.holder.fragment);
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.parent.holder.fragment.showNetUnavailable();
    }
}
