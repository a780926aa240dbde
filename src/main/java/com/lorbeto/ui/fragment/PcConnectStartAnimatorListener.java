/*
 * At the end of the watched animation, this hides the PC-connect fragment's start button by
 * passing that button to the fragment's hideStartButton method.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class PcConnectStartAnimatorListener extends AnimationListenerBase {

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.hideStartButton(fragment.startButton);
    }

    final PcConnectFragment fragment;

    PcConnectStartAnimatorListener(PcConnectFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }
}
