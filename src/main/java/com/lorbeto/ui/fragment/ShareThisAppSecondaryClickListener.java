/*
 * Click handler that calls ShareIntents.shareToTwitter with the fragment's activity only; unlike
 * the primary share, no handler is passed.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.share.ShareIntents;

class ShareThisAppSecondaryClickListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareThisAppSecondaryClickListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.shareToTwitter(fragment.getActivity());
    }
}
