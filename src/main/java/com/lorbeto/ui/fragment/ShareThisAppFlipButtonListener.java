/*
 * Starts a share-card flip toward the hidden face, with the subtitle disabled until FlipRunnable
 * enables it again.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

class ShareThisAppFlipButtonListener implements View.OnClickListener {
    final ShareThisAppFragment fragment;

    ShareThisAppFlipButtonListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.subtitleView.setEnabled(false);

        // The side is chosen from the share icon's visibility, which FlipRunnable toggles, so
        // successive clicks alternate between the two faces.
        if (fragment.shareIcon.getVisibility() == View.VISIBLE) {
            fragment.startShareAnimation(0, 0, 90);
        } else {
            fragment.startShareAnimation(1, 360, 270);
        }
    }
}
