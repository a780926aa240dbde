/*
 * Button callback for a dialog whose custom view holds a don't-prompt-again checkbox. A positive
 * answer may turn the mobile-data connect preference off and then posts a PC fragment change
 * event. A negative answer does nothing.
 */
package com.lorbeto.ui.fragment;

import android.widget.CheckBox;

import com.lorbeto.R;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

class PcConnectDialogCallback extends MaterialDialog.ButtonCallback {

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // The checkbox is looked up in the dialog's custom view, so the dialog must be built with
        // a layout that contains this id.
        CheckBox checkBox = (CheckBox) materialDialog.getCustomView().findViewById(R.id.cb_dont_prompt_again);
        if (checkBox.isChecked()) {
            // Only a ticked box writes false to the preference. An unticked box leaves the stored
            // value as it was.
            AppPreferences.setMobileDataConnect(fragment.getActivity(), false);
        }
        // The change event is posted on every positive click, whether or not the box was ticked.
        EventBus.getDefault().post(new PcFragmentChangeEvent(1048578));
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        //do nothing
    }

    final PcConnectFragment fragment;

    PcConnectDialogCallback(PcConnectFragment fragment) {
        this.fragment = fragment;
    }
}
