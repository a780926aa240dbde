/*
 * Click handler that calls ShareIntents.shareToGooglePlus with the fragment's activity only;
 * unlike the primary share, no handler is passed.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.share.ShareIntents;

class ShareThisAppTertiaryClickListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareThisAppTertiaryClickListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.shareToGooglePlus(fragment.getActivity());
    }
}
