/*
 * Sends a click on the attached view to the fragment's startSmash, passing nothing from the view
 * itself.
 */
package com.lorbeto.importdata;

import android.view.View;

class FilesSmashClickListener implements View.OnClickListener {
    final OldPhoneFilesSmashFragment fragment;

    FilesSmashClickListener(OldPhoneFilesSmashFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.startSmash();
    }
}
