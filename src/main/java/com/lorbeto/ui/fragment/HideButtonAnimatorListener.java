/*
 * When the animation it watches ends, this runs the base listener's end handling and then removes
 * the PC-connect fragment's progress wheel from the layout.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideButtonAnimatorListener extends AnimationListenerBase {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.progressWheel.setVisibility(View.GONE);
    }

    final PcConnectFragment fragment;

    HideButtonAnimatorListener(PcConnectFragment fragment) {
        // The same fragment goes both to the base listener and to the field that onAnimationEnd
        // reads.
        super(fragment);
        this.fragment = fragment;
    }
}
