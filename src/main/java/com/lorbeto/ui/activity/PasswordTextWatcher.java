package com.lorbeto.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the password dialog's positive button only while the field holds text.
 */
class PasswordTextWatcher implements TextWatcher {
    final SettingsActivity activity;

    PasswordTextWatcher(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.positiveButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
