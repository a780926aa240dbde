package com.lorbeto.importdata;

import android.view.View;

/**
 * Any click posts the disconnect event, which the manager handles as back.
 */
class FilesSmashClickListener implements View.OnClickListener {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashClickListener(OldPhoneFilesSmashFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.postDisconnectEvent();
    }
}
