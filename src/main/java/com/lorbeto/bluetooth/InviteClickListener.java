/*
 * Click handler for the invite button: it runs BluetoothSharer.shareApk and, when no Bluetooth app
 * can take the file, logs the exception and shows a short toast instead of letting it propagate.
 */
package com.lorbeto.bluetooth;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.lorbeto.core.log.Logger;

class InviteClickListener implements View.OnClickListener {

    final BluetoothActivity activity;

    InviteClickListener(BluetoothActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {

        try {
            BluetoothSharer.shareApk(activity);
        } catch (ActivityNotFoundException e) {
            Logger.error("invite", "ActivityNotFoundException " + e );
            Toast.makeText(activity, 2131231238,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
