/*
 * On click, switches AppConfig into main mode and then posts a RemoveFragmentEvent carrying the
 * owning ChangePhoneMainFragment on the default EventBus. The mode change always happens before
 * the post.
 */
package com.lorbeto.importdata;

import android.view.View;

import com.lorbeto.core.AppConfig;
import com.lorbeto.importdata.event.RemoveFragmentEvent;

import de.greenrobot.event.EventBus;

class RemoveFragmentClickListener implements View.OnClickListener {
    final ChangePhoneMainFragment fragment;

    RemoveFragmentClickListener(ChangePhoneMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppConfig.enterMainMode();
        EventBus.getDefault().post(new RemoveFragmentEvent(this.fragment));
    }
}
