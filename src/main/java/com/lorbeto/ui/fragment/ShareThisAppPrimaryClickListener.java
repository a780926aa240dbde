/*
 * Click handler that calls ShareIntents.shareToFacebook with the fragment's activity and the
 * fragment's handler.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.share.ShareIntents;

class ShareThisAppPrimaryClickListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareThisAppPrimaryClickListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.shareToFacebook(fragment.getActivity(), fragment.handler);
    }
}
