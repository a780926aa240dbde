/*
 * When the panel's reveal animation started by ShowPanelRunnable ends, asks the fragment to open
 * its access point.
 */
package com.lorbeto.ui.fragment;

import com.nineoldandroids.animation.Animator;

class ShowPanelAnimListener extends AnimationListenerBase {
    final ShowPanelRunnable panel;

    ShowPanelAnimListener(ShowPanelRunnable panel) {
        super(panel.poll.fragment);
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.poll.fragment.openAp();
    }
}
