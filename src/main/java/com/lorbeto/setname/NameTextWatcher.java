package com.lorbeto.setname;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {

    final NameSetActivity activity;

    int lastLength;

    NameTextWatcher(NameSetActivity activity) {
        this.activity = activity;
        lastLength = 0;
    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        // Records the length so afterTextChanged only filters text that grew.
        lastLength = s.length();
    }

    @Override
    public void afterTextChanged (Editable editable) {
        // When input grew and is invalid or has edge whitespace, trailing characters are removed
        // one at a time until valid. For example, "abc!" becomes "abc".
        if (editable.length() > lastLength
                && (!InputTextUtil.isValidName(editable) || editable.length() != editable.toString().trim().length())) {
            int length = editable.length();
            int i = 0;
            while (i < length) {
                int length2 = editable.length();
                editable.delete(length2 - 1, length2);
                if (InputTextUtil.isValidName(editable)) {
                    break;
                }
                i++;
            }
        }
        // Names holding any CJK character are cut to 6 characters.
        if (InputTextUtil.containsChinese(editable) && editable.length() > 6) {
            editable.delete(6, editable.length());
        }
    }
}
