package com.lorbeto.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    WriteSettingsDialogListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1 is shared with the phone-state request, so results must be told apart by
        // permission name.
        ActivityCompat.requestPermissions(
                this.activity,
                new String[]{
                        Manifest.permission.WRITE_SETTINGS
                },
                1);
    }
}
