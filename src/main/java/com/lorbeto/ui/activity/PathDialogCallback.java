package com.lorbeto.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PathDialogCallback extends MaterialDialog.ButtonCallback {
    final SettingsActivity activity;
    /**
     * One-element holder, and only index 0 is read, as an index into storagePaths.
     */
    final int[] selectedIndex;

    PathDialogCallback(SettingsActivity activity, int[] selectedIndex) {
        super();
        this.activity = activity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        LorbeToApplication.getInstance();
        // The tree URI branch needs both a stored tree URI and pathChanged. Otherwise the chosen
        // plain path is checked for writability.
        if (FileUtils3.needsDocumentAccess() && this.activity.pathChanged) {
            String treeUriStr = AppPreferences.getTreeUri();
            // If the stored URI string is null or empty, the root is left unchanged.
            if (!TextUtils.isEmpty(treeUriStr)) {
                Uri treeUri = Uri.parse(treeUriStr);
                if (treeUri != null) {
                    StoragePaths.getInstance().setRoot(null, treeUri, true);
                    FileUtils3.persistTreeUri(treeUri);
                }
            }
        } else if (FileUtils3.isWritable(this.activity.storagePaths[selectedIndex[0]])) {
            StoragePaths.getInstance().setRoot(this.activity.storagePaths[selectedIndex[0]], null, false);
        } else {
            // Fall back to the first other path, then report the chosen one as not writable
            String[] paths = this.activity.storagePaths;
            int length = paths.length;
            int i = 0;
            // The first path that differs from the chosen one becomes the root. If every entry
            // equals it, the root stays as it was, but the toast still shows.
            while (i < length) {
                String path = paths[i];
                if (path.equals(this.activity.storagePaths[selectedIndex[0]])) {
                    i++;
                } else {
                    StoragePaths.getInstance().setRoot(path, null, false);
                    break;
                }
            }
            Toast.makeText(activity, R.string.settings_not_writable, Toast.LENGTH_SHORT).show();
        }
    }
}
