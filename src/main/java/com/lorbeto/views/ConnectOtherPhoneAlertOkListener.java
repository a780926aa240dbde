/*
 * Handles OK on the connect-other-phone alert by saving whether the alert should appear again,
 * then closing it.
 */
package com.lorbeto.views;

import android.view.View;
import android.widget.CheckBox;

import com.lorbeto.core.prefs.AppPreferences;

class ConnectOtherPhoneAlertOkListener
        implements View.OnClickListener {
    final ConnectionDialog this$0;
    final CheckBox val$dlg_alert_next_time_cb;

    ConnectOtherPhoneAlertOkListener(ConnectionDialog paramConnectionDialog, CheckBox paramCheckBox) {
        this.this$0 = paramConnectionDialog;
        this.val$dlg_alert_next_time_cb = paramCheckBox;
    }

    public void onClick(View paramView) {
        // The checkbox stands for not showing the alert next time, so XOR with true negates it:
        // checked stores false and unchecked stores true.
        AppPreferences.setNeedShowAlertWhenConnectOtherPhone(this.this$0.getContext(), this.val$dlg_alert_next_time_cb.isChecked() ^ true);
        this.this$0.connectOtherPhoneAlertDialog.dismiss();
    }
}
