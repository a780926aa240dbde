/*
 * Finishes the return arc started by ArcStartAnimListener. It re-enables the start button and
 * clears the fragment's startAnimationShown and openingWifi flags, which lets the start cycle run
 * again.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class ArcEndAnimListener extends AnimationListenerBase {
    final ArcStartAnimListener arc;

    ArcEndAnimListener(ArcStartAnimListener arc) {
        super(arc.fragment);
        this.arc = arc;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        arc.fragment.startButton.setEnabled(true);
        arc.fragment.startAnimationShown = false;
        arc.fragment.openingWifi = false;
    }
}
