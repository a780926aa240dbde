/*
 * Listens to the first half of the share-card flip and, when it ends, posts a FlipRunnable for the
 * same side to the content container, which runs the second half from the UI queue.
 */
package com.lorbeto.ui.fragment;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    final ShareThisAppFragment fragment;

    /**
     * Forwarded unchanged to FlipRunnable, where 0 picks the close-icon face and any other value
     * the share-icon face.
     */
    private final int side;

    FlipAnimationListener(ShareThisAppFragment fragment, int side) {
        this.fragment = fragment;
        this.side = side;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.contentContainer.post(new FlipRunnable(fragment, side));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
