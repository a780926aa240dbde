package com.lorbeto.importdata;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Applies the fixed backgroundD resource to the tip layout, and only after the animation has fully
 * ended.
 */
class BgAnimEndListenerD extends AnimatorListenerAdapter{
    final NewPhoneReduplicateFragment fragment;
    BgAnimEndListenerD(NewPhoneReduplicateFragment newPhoneReduplicateFragment) {
        super();
        fragment = newPhoneReduplicateFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.tipLayout.setBackgroundResource(ColorRes.backgroundD);
    }
}
