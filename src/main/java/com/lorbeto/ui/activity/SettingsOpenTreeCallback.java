/*
 * On the positive button, asks the system to let the user pick a document tree, using request code
 * 42 and the activity reached through the folder-list callback.
 */
package com.lorbeto.ui.activity;

import android.content.Intent;

import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class SettingsOpenTreeCallback extends MaterialDialog.ButtonCallback {
    final PathListCallback holder;

    SettingsOpenTreeCallback(PathListCallback folderListCallback) {
        super();
        this.holder = folderListCallback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The result comes back to the activity's onActivityResult with request code 42, so
            // that handler must check for this number.
            holder.activity.startActivityForResult(intent, 42);
        } catch (Exception e1) {
            // If the tree picker cannot be started, a single-document picker with the same code is
            // tried; a failure there is ignored, and the first exception is printed.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                holder.activity.startActivityForResult(intent, 42);
            } catch (Exception e2) {
            }
            e1.printStackTrace();
        }
    }
}
