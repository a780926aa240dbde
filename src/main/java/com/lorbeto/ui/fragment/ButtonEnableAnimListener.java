/*
 * After an animation ends, re-enables the start button. If AppPreferences.isWelineGuide returns
 * false for the activity, it also shows the fragment's tutorial.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.core.prefs.AppPreferences;
import com.nineoldandroids.animation.Animator;

class ButtonEnableAnimListener extends AnimationListenerBase {
    final PcConnectFragment fragment;

    ButtonEnableAnimListener(PcConnectFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.startButton.setEnabled(true);
        if (!AppPreferences.isWelineGuide(fragment.mainActivity)) {
            fragment.showTutorial();
        }
    }
}
