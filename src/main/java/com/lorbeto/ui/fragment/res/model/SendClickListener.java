/*
 * Forwards a state icon click to the holder's action listener. Listener and record are read at
 * click time, so later updates take effect; with no listener the click is dropped.
 */
package com.lorbeto.ui.fragment.res.model;

import android.view.View;
import android.view.View.OnClickListener;

class SendClickListener implements OnClickListener {
    final TransferItemHolder holder;

    SendClickListener(TransferItemHolder owner) {
        this.holder = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onItemClick(this.holder.info, this.holder.getRootView());
        }
    }
}
