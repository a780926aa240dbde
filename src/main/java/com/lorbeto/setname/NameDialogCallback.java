/*
 * On the positive button, uses the typed name, or the hint when the field is empty, then shows it
 * and stores it as the nickname. The negative button does nothing.
 */
package com.lorbeto.setname;

import android.text.TextUtils;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog.ButtonCallback;

class NameDialogCallback extends ButtonCallback {

    final NameSetActivity activity;
    NameDialogCallback(NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Appending "" turns the CharSequence into a String. A null hint would become the text
        // "null".
        String input = activity.nameEdit.getText() + "";
        if (TextUtils.isEmpty(input)) {
            input = activity.nameEdit.getHint() + "";
        }
        activity.nameView.setText(input);
        AppPreferences.setNickname(input);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {}
}
