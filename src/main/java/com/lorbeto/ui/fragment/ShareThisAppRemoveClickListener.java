/*
 * Click handler that asks for this share fragment to be removed by posting a RemoveFragmentEvent;
 * MainFragmentController handles it with a remove transaction committed while allowing state loss.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.importdata.event.RemoveFragmentEvent;

class ShareThisAppRemoveClickListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareThisAppRemoveClickListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        de.greenrobot.event.EventBus.getDefault().post(new RemoveFragmentEvent(fragment));
    }
}
