/*
 * Puts the fragment into its connected state once the reveal view's dismiss animation ends. The
 * close, progress and wave views are hidden, the start, hint and URL views are shown, and the
 * status line shows the connected SSID.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.storage2.DisplayUtils;

class ConnectedStateAnimListener extends AnimationListenerBase {
    final ConnectionResultRunnable result;

    ConnectedStateAnimListener(ConnectionResultRunnable result) {
        super(result.task.fragment);
        this.result = result;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        result.task.fragment.closeLayout.setVisibility(View.GONE);
        result.task.fragment.progressWheel.setVisibility(View.GONE);
        result.task.fragment.waveLayout.setVisibility(View.GONE);
        // The stop call is guarded by isRunning, so it is skipped when the wave animation has
        // already ended.
        if (result.task.fragment.waveAnimation.isRunning()) {
            result.task.fragment.waveAnimation.stop();
        }
        result.task.fragment.statusIcon.setImageResource(2130838152);
        result.task.fragment.startLayout.setVisibility(View.VISIBLE);
        result.task.fragment.hintImage.setVisibility(View.VISIBLE);
        // Converts 10 dp to pixels for the current display density before applying it as top
        // padding.
        result.task.fragment.titleText.setPadding(0, DisplayUtils.dpToPx(result.task.fragment.mainActivity, 10), 0, 0);
        result.task.fragment.urlText.setVisibility(View.VISIBLE);
        result.task.fragment.urlLayout.setVisibility(View.VISIBLE);
        result.task.fragment.statusText.setText(NetworkUtils.getConnectedSsid(result.task.fragment.mainActivity));
        result.task.fragment.urlText.setText(
                "http://" + NetworkUtils.getIpAddress(result.task.fragment.mainActivity) + ":31085");
    }
}
