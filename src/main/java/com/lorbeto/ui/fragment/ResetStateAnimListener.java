/*
 * Resets the fragment to its setup prompt after the dismiss animation when no address was found.
 * The progress and wave views are hidden, the close and hint views are shown, and the status text
 * shows the touch-to-set-up tip.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.R;
import com.nineoldandroids.animation.Animator;

class ResetStateAnimListener extends AnimationListenerBase {
    final ConnectionResultRunnable result;

    ResetStateAnimListener(ConnectionResultRunnable result) {
        super(result.task.fragment);
        this.result = result;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        result.task.fragment.progressWheel.setVisibility(View.GONE);
        // Unlike the connected and error states, this one leaves closeLayout visible and does not
        // change startLayout.
        result.task.fragment.closeLayout.setVisibility(View.VISIBLE);
        result.task.fragment.waveLayout.setVisibility(View.GONE);
        if (result.task.fragment.waveAnimation.isRunning()) {
            result.task.fragment.waveAnimation.stop();
        }
        result.task.fragment.hintImage.setVisibility(View.VISIBLE);
        result.task.fragment.statusText.setText(R.string.touch_set_up_tips);
        result.task.fragment.statusIcon.setImageResource(2130838153);
    }
}
