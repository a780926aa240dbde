/*
 * Handles the password prompt for one access point. Cancel shows a long toast and moves to
 * STATE_CONNECT_FAILURE, while confirm joins the chosen ApInfo with the typed password.
 */
package com.lorbeto.views;

import android.widget.Toast;

import com.lorbeto.ApInfo;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PasswordDialogCallback
        extends MaterialDialog.ButtonCallback {
    final ConnectionDialog this$0;
    final ApInfo val$item;

    PasswordDialogCallback(ConnectionDialog paramConnectionDialog, ApInfo paramApInfo) {
        this.this$0 = paramConnectionDialog;
        this.val$item = paramApInfo;
    }

    public void onNegative(MaterialDialog paramMaterialDialog) {
        // Toast duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.this$0.getContext(), 2131230879, 1).show();
        this.this$0.switchToState(ConnectState.STATE.STATE_CONNECT_FAILURE);
    }

    public void onPositive(MaterialDialog paramMaterialDialog) {
        // Adding the text to an empty string turns the editable input into a String before it is
        // passed to doJoinAp.
        String password = "" + this.this$0.passwordInput.getText();
        this.this$0.doJoinAp(this.val$item, password);
    }
}
