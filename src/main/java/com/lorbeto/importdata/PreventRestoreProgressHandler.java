/*
 * Handler that applies 800001 messages to OldPhonePreventRestoreFragment. It shows arg1 as a
 * percentage and as the wave level, and it requests OldPhoneSmashFinishFragment once progress
 * completes.
 */
package com.lorbeto.importdata;

import android.os.Handler;
import android.os.Message;

import com.lorbeto.importdata.event.SwitchFragmentEvent;

import de.greenrobot.event.EventBus;

class PreventRestoreProgressHandler extends Handler {
    final OldPhonePreventRestoreFragment fragment;

    PreventRestoreProgressHandler(OldPhonePreventRestoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 800001) {
            // 进度更新

            fragment.titleText.setText(msg.arg1 + "%");
            fragment.waveView.setProgress(msg.arg1);

            // Both conditions are needed. arg1 = 100 with arg2 = 0 shows 100% but stays on this
            // screen; only arg2 = -1 posts the switch.
            if (msg.arg1 == 100 && msg.arg2 == -1) {

                EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.OldPhoneSmashFinishFragment));
            }
        }
    }
}
