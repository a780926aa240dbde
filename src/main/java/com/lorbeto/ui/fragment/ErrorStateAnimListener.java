/*
 * Shows the error state after the dismiss animation. The close, progress and wave views are
 * hidden, the start layout and hint are shown, and the status text comes from the activity's
 * current status.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ErrorStateAnimListener extends AnimationListenerBase {
    final ErrorRunnable error;

    ErrorStateAnimListener(ErrorRunnable error) {
        super(error.task.fragment);
        this.error = error;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        error.task.fragment.closeLayout.setVisibility(View.GONE);
        error.task.fragment.progressWheel.setVisibility(View.GONE);
        error.task.fragment.waveLayout.setVisibility(View.GONE);
        // The isRunning guard leaves an already stopped wave animation alone.
        if (error.task.fragment.waveAnimation.isRunning()) {
            error.task.fragment.waveAnimation.stop();
        }
        error.task.fragment.startLayout.setVisibility(View.VISIBLE);
        error.task.fragment.hintImage.setVisibility(View.VISIBLE);
        error.task.fragment.statusIcon.setImageResource(2130838148);
        error.task.fragment.statusText.setText(error.task.fragment.mainActivity.getCurrentStatus());
    }
}
