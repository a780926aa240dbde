package com.lorbeto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    WriteSettingsDialogListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Write-settings is granted only on the system settings screen for this package, never
        // through a runtime request.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), 1);
    }
}
