/*
 * Animation callback for the PC-connect page's reveal dismiss: once the base class has handled the
 * end of the animation, it tells the fragment to show its network-unavailable view.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class DismissAnimationListener extends AnimationListenerBase {

    final DismissPcConnectRunnable dismissRunnable;

    DismissAnimationListener(DismissPcConnectRunnable dismissRunnable) {
        super(dismissRunnable.fragment);
        this.dismissRunnable = dismissRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dismissRunnable.fragment.showNetUnavailable();
    }
}
