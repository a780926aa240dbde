/*
 * Runs the second half of the share-card flip: it swaps which icon is visible and focused, sets
 * the matching title and subtitle, and rotates the content container around its center for 100 ms.
 */
package com.lorbeto.ui.fragment;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorbeto.R;
import com.lorbeto.share.FlipAnimation;

final class FlipRunnable implements Runnable {
    final ShareThisAppFragment fragment;

    private final int side;

    public FlipRunnable(ShareThisAppFragment fragment, int side) {
        this.fragment = fragment;
        this.side = side;
    }

    @Override
    public void run() {
        // The pivot is read when the runnable runs, so the container's laid-out size is used; for
        // example, a 400x300 container pivots at (200, 150).
        float centerX = fragment.contentContainer.getWidth() / 2.0f;
        float centerY = fragment.contentContainer.getHeight() / 2.0f;

        FlipAnimation rotation;
        // Side 0 shows the close icon and the intro subtitle, with angles 270 and 360; any other
        // value shows the share icon and the share subtitle, with angles 90 and 0.
        if (side == 0) {
            fragment.shareIcon.setVisibility(View.GONE);
            fragment.closeIcon.setVisibility(View.VISIBLE);
            fragment.closeIcon.requestFocus();
            fragment.titleView.setText(2131231316);
            fragment.subtitleView.setText(R.string.txtShareSubtitleIntro);
            // The flip click listeners disable the subtitle when a flip starts, and it is enabled
            // again here on both branches.
            fragment.subtitleView.setEnabled(true);

            rotation = new FlipAnimation(270, 360, centerX, centerY, 0.0f, false);
        } else {
            fragment.closeIcon.setVisibility(View.GONE);
            fragment.shareIcon.setVisibility(View.VISIBLE);
            fragment.shareIcon.requestFocus();
            fragment.titleView.setText(2131231315);
            fragment.subtitleView.setText(R.string.txtShareThisAppSubTitle);
            fragment.subtitleView.setEnabled(true);

            rotation = new FlipAnimation(90, 0, centerX, centerY, 0.0f, false);
        }

        rotation.setDuration(100);
        // Fill-after keeps the last frame applied after the animation ends, so the container does
        // not snap back to its pre-animation transform.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        fragment.contentContainer.startAnimation(rotation);
    }
}
