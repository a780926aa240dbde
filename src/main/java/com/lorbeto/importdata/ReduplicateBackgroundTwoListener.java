/*
 * When the attached animation ends, runs the base class's end handling and then sets the
 * fragment's tipLayout background to color resource b.
 */
package com.lorbeto.importdata;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ReduplicateBackgroundTwoListener extends AnimatorListenerAdapter {
    final NewPhoneReduplicateFragment fragment;

    ReduplicateBackgroundTwoListener(NewPhoneReduplicateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.tipLayout.setBackgroundResource(ColorRes.b);
    }
}
