/*
 * Dialog option listener for OldPhoneSmashFinishFragment whose onOptionSelected takes no action
 * for any option id.
 */
package com.lorbeto.importdata;

import com.lorbeto.importdata.view.DialogOptionListener;

class SmashFinishProgressListener implements DialogOptionListener {
    final OldPhoneSmashFinishFragment fragment;

    SmashFinishProgressListener(OldPhoneSmashFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int id) {
    }
}
