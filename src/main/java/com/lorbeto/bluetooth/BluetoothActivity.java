/*
 * Screen that shows the Bluetooth invite button; a click goes to InviteClickListener, which sends
 * the app's own APK over Bluetooth, and finish plays a custom exit animation.
 */
package com.lorbeto.bluetooth;

import android.os.Bundle;

import com.lorbeto.R;
import com.lorbeto.ui.activity.BaseActivity;

public class BluetoothActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130968616);

        setupToolbar(2131690222, 2131230812);

        findViewById(R.id.btn_bluetooth_invite).setOnClickListener(new InviteClickListener(this));

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2131034141, 2131034143);
    }
}
