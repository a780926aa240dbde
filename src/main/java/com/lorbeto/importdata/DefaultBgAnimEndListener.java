package com.lorbeto.importdata;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the animation ends, sets the tip layout to the fragment's current theme color rather than a
 * fixed resource.
 */
class DefaultBgAnimEndListener extends AnimatorListenerAdapter{
    final NewPhoneReduplicateFragment fragment;
    DefaultBgAnimEndListener(NewPhoneReduplicateFragment newPhoneReduplicateFragment) {
        super();
        fragment = newPhoneReduplicateFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Reads themeColor when the animation ends, not when the listener is built, so later theme
        // changes apply.
        fragment.tipLayout.setBackgroundResource(fragment.themeColor);
    }
}
