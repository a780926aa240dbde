/*
 * Click handler that starts a share-card flip toward the hidden face and keeps the subtitle
 * disabled until FlipRunnable enables it again.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

class ShareThisAppFlipClickListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareThisAppFlipClickListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.subtitleView.setEnabled(false);
        // FlipRunnable toggles the share icon's visibility at the end of each flip, so this check
        // alternates between side 0 and side 1.
        if (fragment.shareIcon.getVisibility() == View.VISIBLE) {
            fragment.startShareAnimation(0, 0, 90);
        } else {
            fragment.startShareAnimation(1, 360, 270);
        }
    }
}
