package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Base of the PC connect screen's animation listeners. It does nothing itself; each subclass
 * acts when its animation ends.
 */
class AnimationListenerBase extends AnimatorListenerAdapter {

    AnimationListenerBase(PcConnectFragment fragment) {
    }
}
