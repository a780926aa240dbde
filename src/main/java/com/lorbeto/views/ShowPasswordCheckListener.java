package com.lorbeto.views;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ShowPasswordCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final ConnectionDialog this$0;

    ShowPasswordCheckListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Checked shows the password: input type 1 is plain text and 129 is text with the password
        // variation. Unchecked restores the masking transformation.
        this.this$0.passwordInput.setInputType(paramBoolean ? 1 : 129);
        this.this$0.passwordInput.setTransformationMethod(paramBoolean ? null : PasswordTransformationMethod.getInstance());
    }
}
