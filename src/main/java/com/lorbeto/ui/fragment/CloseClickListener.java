/*
 * Click handler for the close control. It switches AppConfig to main mode, then posts a
 * RemoveFragmentEvent on the default EventBus so that a subscriber such as MainFragmentSwitcher
 * removes this fragment.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

import com.lorbeto.core.AppConfig;
import com.lorbeto.importdata.event.RemoveFragmentEvent;

import de.greenrobot.event.EventBus;

class CloseClickListener implements View.OnClickListener{
    final PcConnectFragment fragment;

    CloseClickListener(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppConfig.enterMainMode();
        EventBus.getDefault().post(new RemoveFragmentEvent(fragment));
    }
}
