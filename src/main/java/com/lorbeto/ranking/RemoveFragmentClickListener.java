/*
 * Click handler for the ranking screen's close button. It posts a RemoveFragmentEvent carrying the
 * fragment on the default EventBus, and a subscriber to that event does the removal.
 */
package com.lorbeto.ranking;

import android.view.View;

import com.lorbeto.importdata.event.RemoveFragmentEvent;

import de.greenrobot.event.EventBus;

class RemoveFragmentClickListener implements View.OnClickListener {
    final RankingMainFragment fragment;

    RemoveFragmentClickListener(RankingMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new RemoveFragmentEvent(fragment));
    }
}
