package com.lorbeto.views;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ShowPasswordCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    final ConnectionDialog this$0;

    ShowPasswordCheckListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Checked shows the password: the input type is plain text, or text with the password
        // variation. Unchecked restores the masking transformation.
        this.this$0.passwordInput.setInputType(paramBoolean ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.this$0.passwordInput.setTransformationMethod(paramBoolean ? null : PasswordTransformationMethod.getInstance());
    }
}
