package com.lorbeto.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ReadPhoneStateDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ReadPhoneStateDialogListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses request code 1, the same as the write-settings request, so results are told apart
        // by permission name.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }
}
