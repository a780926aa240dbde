/*
 * Turns the password dialog's confirm action on or off after every edit, depending on the length
 * of the trimmed input.
 */
package com.lorbeto.views;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordLengthWatcher
        implements TextWatcher {
    final ConnectionDialog this$0;
    int tempLength = 0;

    PasswordLengthWatcher(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void afterTextChanged(Editable paramEditable) {
        // Trimming first means leading and trailing spaces do not count. For example, "  1234567 "
        // trims to 7 characters and leaves the button disabled.
        String text = paramEditable.toString().trim();
        // The confirm button is enabled only for a password of at least 8 characters
        this.this$0.positiveAction.setEnabled(text.length() >= 8);
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Records the text length as it was before each change.
        this.tempLength = paramCharSequence.length();
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
