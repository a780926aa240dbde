/*
 * Click handler that posts ProgressShowEvent(false) on the default event bus and leaves the
 * response to that event's subscribers.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.event.ProgressShowEvent;

class ProgressCancelListener implements View.OnClickListener {

    final ProgressFragment fragment;

    ProgressCancelListener(ProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        de.greenrobot.event.EventBus.getDefault().post((new ProgressShowEvent(false)));
    }
}
