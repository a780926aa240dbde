/*
 * Handles clicks on an ExchangeDialog's third option: it closes the dialog, then reports option 2
 * to the dialog's listener when one is set.
 */
package com.lorbeto.importdata.view;

import android.view.View;

class DialogButton2Listener implements View.OnClickListener{
    final ExchangeDialog owner;

    DialogButton2Listener(ExchangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if(owner.listener!=null){
            owner.listener.onOptionSelected(2);
        }
    }
}
