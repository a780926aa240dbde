package com.lorbeto.setname;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {

    final NameSetActivity activity;

    int lastLength;

    int insertStart;

    int insertEnd;

    NameTextWatcher(NameSetActivity activity) {
        this.activity = activity;
        lastLength = 0;
    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        // Records where the new text went so afterTextChanged removes only that text.
        insertStart = start;
        insertEnd = start + count;
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        // Records the length so afterTextChanged only filters text that grew.
        lastLength = s.length();
    }

    @Override
    public void afterTextChanged (Editable editable) {
        // When input grew and is invalid or has edge whitespace, the inserted characters are removed
        // from their end one at a time until valid. For example, "abc!" becomes "abc".
        if (editable.length() > lastLength
                && (!InputTextUtil.isValidName(editable) || editable.length() != editable.toString().trim().length())) {
            int start = insertStart;
            int i = insertEnd;
            while (i > start) {
                editable.delete(i - 1, i);
                if (InputTextUtil.isValidName(editable)
                        && editable.length() == editable.toString().trim().length()) {
                    break;
                }
                i--;
            }
        }
        // Names holding any CJK character are cut to 6 characters.
        if (InputTextUtil.containsChinese(editable) && editable.length() > 6) {
            editable.delete(6, editable.length());
        }
    }
}
