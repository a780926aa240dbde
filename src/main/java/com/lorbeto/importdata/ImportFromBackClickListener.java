package com.lorbeto.importdata;

import android.view.View;

class ImportFromBackClickListener implements View.OnClickListener {
    final NewPhoneImportFromFragment fragment;

    ImportFromBackClickListener(NewPhoneImportFromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Posts the disconnect event, which the manager handles as back.
        this.fragment.postDisconnectEvent();
    }
}
