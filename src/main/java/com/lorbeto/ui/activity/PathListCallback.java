package com.lorbeto.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PathListCallback implements MaterialDialog.ListCallback {
    final SettingsActivity activity;
    final int[] selection;

    PathListCallback(SettingsActivity settingsActivity, int[] iArr) {
        this.activity = settingsActivity;
        this.selection = iArr;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        ListView listView = dialog.getListView();
        RadioButton rb = (RadioButton) itemView.findViewById(R.id.radio_button);
        // An unselected row is handled first. Disabled rows are ignored, and when a tree URI
        // exists the user is asked to grant volume access instead of selecting.
        if (!rb.isSelected()) {
            if (!rb.isEnabled()) {
                return;
            }
            if (FileUtils3.needsDocumentAccess()) {
                new MaterialDialog.Builder(this.activity)
                        .title(R.string.settings_request_ext_volume)
                        .titleColorRes(R.color.color_primary_text)
                        .customView(R.layout.dialog_two_lines_message, true)
                        .positiveText(R.string.settings_request_ext_volume_btn)
                        .positiveColorRes(R.color.color_accent)
                        .negativeText(R.string.app_cancel)
                        .negativeColorRes(R.color.color_accent)
                        .callback(new SettingsOpenTreeCallback(this))
                        .show();
                return;
            }
        }
        // Paths inside the app's own data directory get a permission hint, but the selection below
        // still proceeds.
        if (this.activity.storagePaths[which].contains("/Android/data/" + LorbeToApplication.getInstance().getPackageName())) {
            new MaterialDialog.Builder(this.activity)
                    .title(R.string.settings_request_storage_permission)
                    .titleColorRes(R.color.color_primary_text)
                    .content(R.string.settings_request_permission_hint)
                    .positiveText(R.string.app_ok)
                    .positiveColorRes(R.color.color_accent)
                    .negativeText(R.string.app_cancel)
                    .negativeColorRes(R.color.color_accent)
                    .callback(new SettingsDismissCallback(this))
                    .show();
        }

        // Only laid-out child views are updated, because getChildAt returns null for rows
        // that are not on screen.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((RadioButton) listView
                    .getChildAt(i)
                    .findViewById(R.id.radio_button))
                    .setChecked(listView.getFirstVisiblePosition() + i == which);
        }
        // Picking from the list clears pathChanged, so the positive button then takes the
        // plain-path branch.
        this.activity.pathChanged = false;
        AppPreferences.setStorageFlagOf(this.activity, false);
        this.activity.selectedPathIndex = which;
        this.activity.pathAdapter.setSelectedIndex(which);
        // Index 0 of the holder array carries this pick out of the callback.
        this.selection[0] = which;
    }
}
