/*
 * Handles clicks on an ExchangeDialog's second option: it closes the dialog, then reports option 1
 * to the dialog's listener when one is set.
 */
package com.lorbeto.importdata.view;

import android.view.View;

class DialogButton1Listener implements View.OnClickListener{
    final ExchangeDialog owner;

    DialogButton1Listener(ExchangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if(owner.listener!=null){
            owner.listener.onOptionSelected(1);
        }
    }
}
