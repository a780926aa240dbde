package com.lorbeto.importdata.view;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Base of FadeAnimationHelper's animation listeners. It does nothing itself; each subclass acts
 * when its animation ends.
 */
class AnimatorHelperListener extends AnimatorListenerAdapter {

    AnimatorHelperListener(FadeAnimationHelper helper) {
    }
}
