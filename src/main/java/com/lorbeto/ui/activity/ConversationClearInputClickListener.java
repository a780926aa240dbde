/*
 * On click, clears the conversation input only when it holds non-whitespace text, then resets the
 * activity's extras through initExtras and hides the soft keyboard.
 */
package com.lorbeto.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ConversationClearInputClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationClearInputClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text made only of spaces counts as empty, so a blank field leaves the field, the extras
        // and the keyboard untouched.
        if (!TextUtils.isEmpty(this.activity.inputField.getEditableText().toString().trim())) {
            this.activity.inputField.getEditableText().clear();
            this.activity.initExtras();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            // getSystemService can return null, so the keyboard is hidden only when a manager is
            // available.
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.activity.inputField.getWindowToken(), 0);
            }
        }
    }
}
