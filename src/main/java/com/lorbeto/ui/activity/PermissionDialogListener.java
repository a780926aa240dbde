/*
 * When any dialog button is clicked, requests the READ_PHONE_STATE permission on MainActivity's
 * behalf.
 */
package com.lorbeto.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionDialogListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    
    PermissionDialogListener(MainActivity activity){
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1 is the value MainActivity's permission-result callback receives for this
        // request.
        ActivityCompat.requestPermissions(
                activity, new String[] {Manifest.permission.READ_PHONE_STATE},
                1);
    }
}
