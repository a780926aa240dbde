/*
 * Finishes the hide half of TransferItemHolder.crossFade. When the animator set ends, the
 * faded-out view is set GONE, so it no longer takes layout space, and its view animation is
 * cleared. Start, repeat and cancel do nothing.
 */
package com.lorbeto.ui.fragment.res.model;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class HideOnEndListener implements AnimatorListener {
    final View target;
    final TransferItemHolder owner;

     HideOnEndListener(TransferItemHolder holder, View view) {
      this.owner = holder;
      this.target = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      this.target.setVisibility(View.GONE);
      this.target.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
