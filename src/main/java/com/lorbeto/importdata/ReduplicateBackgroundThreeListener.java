/*
 * When the attached animation ends, runs the base class's end handling and then sets the
 * fragment's tipLayout background to color resource q.
 */
package com.lorbeto.importdata;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ReduplicateBackgroundThreeListener extends AnimatorListenerAdapter {
    final NewPhoneReduplicateFragment fragment;

    ReduplicateBackgroundThreeListener(NewPhoneReduplicateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.tipLayout.setBackgroundResource(ColorRes.q);
    }
}
