/*
 * Click handler that opens the hotspot activity from the share fragment's activity and applies the
 * in_right_left and out_right_left animation pair.
 */
package com.lorbeto.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorbeto.R;
import com.lorbeto.bluetooth.HotSpotActivity;

class OpenHotSpotListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    OpenHotSpotListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(fragment.getActivity(), HotSpotActivity.class);
        fragment.startActivity(intent);
        // This call has to follow startActivity directly for the transition to apply to this
        // launch.
        fragment.getActivity().overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
    }
}
