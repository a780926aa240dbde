package com.lorbeto.ui.activity;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    PasswordCheckBoxListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text. Unchecked sets the password variation and masks the text.
        this.activity.nameEditText.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A null transformation shows characters exactly as typed.
        this.activity.nameEditText
                .setTransformationMethod(isChecked ? null : PasswordTransformationMethod.getInstance());
    }
}
