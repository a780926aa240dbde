/*
 * At the end of the watched animation, the base end handling runs first and then the fragment's
 * progress wheel is set to GONE.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HidePanelAnimatorListener extends AnimationListenerBase {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.progressWheel.setVisibility(View.GONE);
    }

    final PcConnectFragment fragment;

    HidePanelAnimatorListener(PcConnectFragment fragment) {
        // The base class and onAnimationEnd both use this one fragment reference.
        super(fragment);
        this.fragment = fragment;
    }
}
