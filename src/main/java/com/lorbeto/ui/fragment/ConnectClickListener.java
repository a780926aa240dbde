/*
 * Click handler that only asks the fragment to hide its showcase overlay and ignores the clicked
 * view.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

class ConnectClickListener implements View.OnClickListener{
    final PcConnectFragment fragment;

    ConnectClickListener(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideShowcase();
    }
}
