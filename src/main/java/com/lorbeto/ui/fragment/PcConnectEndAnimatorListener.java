/*
 * When the watched animation ends, this asks the PC-connect fragment to open its access point. The
 * fragment is also passed to the base listener.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class PcConnectEndAnimatorListener extends AnimationListenerBase {

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.openAp();
    }

    final PcConnectFragment fragment;

    PcConnectEndAnimatorListener(PcConnectFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }
}
