/*
 * Settings screen: onCreate inflates the layout, initViews reads each switch's state from
 * AppPreferences, and bindListeners attaches one listener object per row or switch, each given
 * this activity. Dialogs for messages, clearing history, choosing a save path and setting a
 * password are built here, while their outcomes are handled by separate callback classes. The path
 * chooser fills three parallel arrays (storagePaths, pathLabels, pathChecked) that the
 * RadioListAdapter, its callbacks and onActivityResult share through package-private fields.
 * clearHistory can delete files listed in the history table before flagging every row, and
 * finishes on the UI thread.
 */
package com.lorbeto.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.Base64Codec;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.core.storage2.StorageUtil;
import com.lorbeto.ui.fragment.res.adapter.RadioListAdapter;
import com.lorbeto.views.materialdesign.SwitchButton;
import com.lorbeto.views.materialdesign.dialog.DialogAction;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class SettingsActivity extends BaseActivity {

    private LinearLayout languageLayout;

    private LinearLayout pathLayout;

    private LinearLayout clearHistoryLayout;

    private SwitchButton mediaScanSwitch;
    private SwitchButton passwordSwitch;
    private SwitchButton sleepSwitch;
    private SwitchButton autoScanSwitch;
    SwitchButton hiddenFilesSwitch;
    private SwitchButton keepScreenOnSwitch;
    private SwitchButton notifySwitch;
    private SwitchButton wifiOnlySwitch;
    private SwitchButton autoUpdateSwitch;
    private SwitchButton thumbnailSwitch;

    private LinearLayout advancedLayout;

    private View advancedDivider;

    /**
     * Indexed in step with pathLabels and pathChecked. It is rebuilt by each showPathChooser and
     * stays null until the first one, which onActivityResult checks.
     */
    String[] storagePaths = null;

    /**
     * Index of the saved position within storagePaths, or 0 when no entry matches.
     */
    int selectedPathIndex = 0;

    MaterialDialog pathDialog = null;

    RadioListAdapter pathAdapter;

    /**
     * Holds two null entries until showPathChooser replaces the array.
     */
    String[] pathLabels = new String[2];

    boolean[] pathChecked = null;

    /**
     * Reset whenever the chooser opens; set true only when a tree URI result rewrites a path.
     */
    boolean pathChanged = false;

    EditText nameEditText;

    /**
     * Assigned each time showPasswordDialog runs, together with nameEditText.
     */
    View positiveButton;

    /**
     * Deletes the media-store row whose _data equals the path, in the table chosen by type, then
     * deletes the file or directory itself. Types other than audio, image or video skip the row
     * delete but still remove the file. Returns 1 after a directory is deleted,
     * FileUtil.deleteFile's result for a file, and -1 for an empty path or when deleting a
     * directory throws IOException.
     */
    private int deleteMediaFile(String paramString1, String paramString2) {
        int i = -1;
        if (!TextUtils.isEmpty(paramString1)) {
            // the path is bound as an argument, so quotes and wildcard characters need no change
            String[] selectionArgs = new String[]{paramString1};
            if ("audio".equals(paramString2)) {
                ContentResolver localContentResolver4 = getContentResolver();
                Uri localUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                localContentResolver4.delete(localUri1, "_data = ?", selectionArgs);
            } else if ("image".equals(paramString2)) {
                ContentResolver localContentResolver3 = getContentResolver();
                Uri localUri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                localContentResolver3.delete(localUri2, "_data = ?", selectionArgs);
            } else if ("video".equals(paramString2)) {
                ContentResolver localContentResolver2 = getContentResolver();
                Uri localUri3 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                localContentResolver2.delete(localUri3, "_data = ?", selectionArgs);
            }
            // The file is removed even when no media-store row matched the path.
            File localFile = new File(paramString1);
            if (localFile.isDirectory()) {
                try {
                    FileUtil.deleteDirectory(localFile);
                    i = 1;
                    return i;
                } catch (IOException localException) {
                }
            } else {
                i = FileUtil.deleteFile(this, localFile);
                return i;
            }
        }
        i = -1;
        return i;
    }

    /**
     * Skipped once the activity is finishing, so no dialog is attached to a window that is going
     * away; the content is the given string resource.
     */
    final void showMessageDialog(int paramInt) {
        if (!isFinishing()) {
            MaterialDialog.Builder localBuilder = new MaterialDialog.Builder(
                    this, 1).content(paramInt)
                    .contentColorRes(2131296537).positiveText(2131230946)
                    .positiveColorRes(2131296321);
            MaterialDialog localMaterialDialog = localBuilder.build();
            localMaterialDialog.show();
        }
    }

    /**
     * Fills the view fields and sets each switch from its stored preference. It runs before
     * bindListeners, so these setChecked calls reach no listener of this class.
     */
    private void initViews() {
        setupToolbar(2131690222, 2131231206);
        this.languageLayout = ((LinearLayout) findViewById(2131690155));
        this.pathLayout = ((LinearLayout) findViewById(2131690158));
        this.clearHistoryLayout = ((LinearLayout) findViewById(2131690159));
        this.mediaScanSwitch = ((SwitchButton) findViewById(2131690161));
        this.mediaScanSwitch.setChecked(AppPreferences.isShowHiddenFile());
        this.passwordSwitch = ((SwitchButton) findViewById(2131690163));
        this.passwordSwitch.setChecked(AppPreferences.isShowNomediaFile());
        this.sleepSwitch = ((SwitchButton) findViewById(2131690165));
        this.sleepSwitch.setChecked(AppPreferences.isHasPhotoFilter());
        this.advancedLayout = ((LinearLayout) findViewById(2131690167));
        this.advancedDivider = findViewById(2131690166);
        // Below API 11 the advanced row and its divider are hidden; 8 is View.GONE.
        if (!isSdkAtLeastHoneycomb()) {
            this.advancedLayout.setVisibility(8);
            this.advancedDivider.setVisibility(8);
        }
        this.autoScanSwitch = ((SwitchButton) findViewById(2131690168));
        this.autoScanSwitch.setChecked(AppPreferences.isEnableAnim(this));
        this.hiddenFilesSwitch = ((SwitchButton) findViewById(2131690172));
        this.hiddenFilesSwitch.setChecked(AppPreferences.hasPwd(this));
        this.keepScreenOnSwitch = ((SwitchButton) findViewById(2131690170));
        this.keepScreenOnSwitch.setChecked(AppPreferences
                .isShowSystemApp(this));
        this.notifySwitch = ((SwitchButton) findViewById(2131690174));
        this.notifySwitch.setChecked(AppPreferences.isNeedSound(this));
        this.wifiOnlySwitch = ((SwitchButton) findViewById(2131690176));
        this.wifiOnlySwitch.setChecked(AppPreferences.isNeedShake(this));
        this.autoUpdateSwitch = ((SwitchButton) findViewById(2131690179));
        this.autoUpdateSwitch.setChecked(AppPreferences.isNeedNet(this));
        this.thumbnailSwitch = ((SwitchButton) findViewById(2131690181));
        this.thumbnailSwitch.setChecked(AppPreferences
                .isMobileDataConnect(this));
    }

    /**
     * Each row and switch gets its own listener holding this activity. It needs initViews to run
     * first, because the fields used here are null until then.
     */
    private void bindListeners() {
        this.languageLayout.setOnClickListener(new LanguageClickListener(this));
        this.pathLayout.setOnClickListener(new PathClickListener(this));

        this.clearHistoryLayout.setOnClickListener(new ClearHistoryClickListener(this));
        this.mediaScanSwitch.setOnCheckedChangeListener(new MediaScanSwitchListener(this));
        this.passwordSwitch.setOnCheckedChangeListener(new PasswordSwitchListener(this));
        this.sleepSwitch.setOnCheckedChangeListener(new SleepSwitchListener(this));
        this.autoScanSwitch.setOnCheckedChangeListener(new AutoScanSwitchListener(this));
        this.hiddenFilesSwitch.setOnCheckedChangeListener(new HiddenFilesSwitchListener(this));

        this.keepScreenOnSwitch.setOnCheckedChangeListener(new KeepScreenOnSwitchListener(this));
        this.notifySwitch.setOnCheckedChangeListener(new NotifySwitchListener(this));
        this.wifiOnlySwitch.setOnCheckedChangeListener(new WifiOnlySwitchListener(this));
        this.autoUpdateSwitch.setOnCheckedChangeListener(new AutoUpdateSwitchListener(this));
        this.thumbnailSwitch.setOnCheckedChangeListener(new ThumbnailSwitchListener(this));
    }

    /**
     * Confirmation dialog whose button outcome goes to ClearHistoryDialogCallback; nothing is
     * shown once the activity is finishing.
     */
    final void showClearConfirm() {
        if (!isFinishing()) {
            MaterialDialog.Builder localBuilder = new MaterialDialog.Builder(
                    this, 1).content(2131231130)
                    .contentColorRes(2131296537).positiveText(2131231370)
                    .positiveColorRes(2131296413).negativeText(2131230941)
                    .negativeColorRes(2131296413)
                    .callback(new ClearHistoryDialogCallback(this));
            localBuilder.show();
        }
    }

    /**
     * Builds the storage choice list from the mounted volumes and shows it as a single-choice
     * dialog. The entry matching the saved position is preselected, and the list and button
     * callbacks share the chosen index.
     */
    final void showPathChooser() {
        if (!isFinishing()) {
            this.pathChanged = false;
            // Keys are mount paths and values a Boolean; a true value gets the same label that the
            // fallback below uses for removable storage.
            Map localMap = StoragePaths.getInstance().getMountedVolumes(this);
            if ((localMap != null) && (localMap.size() > 0)) {
                String str1 = "";
                switch (localMap.size()) {
                    // One volume: the loop runs once, so each array gets one entry, and that entry
                    // is always checked.
                    case 1:
                        Iterator localObject = localMap.entrySet().iterator();
                        while (localObject.hasNext()) {
                            Map.Entry localEntry = (Map.Entry) localObject
                                    .next();
                            str1 = (String) localEntry.getKey();
                            boolean bool = ((Boolean) localEntry.getValue())
                                    .booleanValue();
                            if (bool) {
                                this.pathLabels = new String[]{getString(2131231329)};
                                continue;
                            } else {
                                this.pathLabels = new String[]{getString(2131231271)};
                            }
                        }
                        this.storagePaths = new String[]{str1};
                        this.pathChecked = new boolean[]{true};
                        break;
                    // Two or more volumes: only the first two entries in the map's iteration order
                    // are used, and the i > 1 check stops the loop before a third entry would
                    // overflow the two-element arrays.
                    default:
                        this.storagePaths = new String[2];
                        this.pathLabels = new String[2];
                        this.pathChecked = new boolean[2];
                        localObject = localMap.entrySet().iterator();
                        int i = 0;
                        while (localObject.hasNext()) {
                            if (i > 1) {
                                break;
                            }
                            Map.Entry localEntry = (Map.Entry) localObject
                                    .next();
                            str1 = (String) localEntry.getKey();
                            boolean bool = ((Boolean) localEntry.getValue())
                                    .booleanValue();
                            // isInternal is the result of FileUtils3.isWritable(str1). Writable
                            // volumes are always checked.
                            boolean isInternal = FileUtils3.isWritable(str1);
                            this.storagePaths[i] = str1;
                            if (bool) {
                                this.pathLabels[i] = getString(2131231329);
                                if (isInternal) {
                                    this.pathChecked[i] = true;
                                } else {
                                    // When FileUtils3.needsDocumentAccess is true, the entry
                                    // starts unchecked. With the storage flag set, its path
                                    // becomes the one resolved from the saved tree URI, keeping
                                    // the mount path if that resolves empty. Without the flag, it
                                    // becomes a string resource that onActivityResult later
                                    // matches to find this slot.
                                    if (FileUtils3.needsDocumentAccess()) {
                                        this.pathChecked[i] = false;
                                        if (AppPreferences.isStorageFlag()) {
                                            String sDPath = FileUtils3.getPathFromTreeUri(Uri.parse(AppPreferences.getTreeUri()));
                                            if (!TextUtils.isEmpty(sDPath)) {
                                                this.storagePaths[i] = sDPath;
                                            }
                                        } else {
                                            this.storagePaths[i] = getString(2131231324);
                                        }
                                    } else if (FileUtils3.hasAppDirectory(this, str1)) {
                                        this.storagePaths[i] = FileUtils3.getAppDirectory(this, str1)
                                                .getAbsolutePath();
                                        this.pathChecked[i] = true;
                                    } else {
                                        this.pathLabels[i] = (getString(2131231329)
                                                + " (" + getString(2131230822) + ")");
                                        this.pathChecked[i] = false;
                                    }
                                }
                            } else {
                                // False value: the same suffix rule applies to unwritable volumes,
                                // with no document-access handling.
                                this.pathLabels[i] = getString(2131231271);

                                if (isInternal) {
                                    this.pathChecked[i] = true;
                                } else {
                                    this.pathLabels[i] = getString(2131231271)
                                            + " (" + getString(2131230822) + ")";
                                    this.pathChecked[i] = false;
                                }
                            }
                            i++;
                        }
                        break;
                }
            } else {
                // No volumes reported: a single checked entry for the primary external storage,
                // labelled by whether it is removable.
                this.storagePaths = new String[]{Environment
                        .getExternalStorageDirectory().getAbsolutePath()};
                if (!StorageUtil.isRemovableStorage()) {
                    this.pathLabels = new String[]{getString(2131231271)};
                } else {
                    this.pathLabels = new String[]{getString(2131231329)};
                }
                this.pathChecked = new boolean[]{true};
            }
            // Matches the saved position by exact string: a saved path equal to storagePaths[1]
            // selects 1, and no match keeps 0.
            this.selectedPathIndex = 0;
            String savePosition = AppPreferences.getSavePosition();
            for (int i = 0; i < this.storagePaths.length; i++) {
                if (savePosition.equals(this.storagePaths[i])) {
                    this.selectedPathIndex = i;
                    break;
                }
            }
            // One array is handed to both callbacks, so an index that one of them writes is the
            // index the other reads.
            final int[] arrayOfInt = new int[1];
            arrayOfInt[0] = this.selectedPathIndex;
            this.pathAdapter = new RadioListAdapter(this.selectedPathIndex, this,
                    this.pathLabels, this.pathChecked, this.storagePaths);
            // Not cancelable, so the dialog only closes through its own actions.
            this.pathDialog = new MaterialDialog.Builder(this)
                    .title(2131231362)
                    .titleColorRes(2131296537)
                    .cancelable(false)
                    .adapter(this.pathAdapter,
                            new PathListCallback(this, arrayOfInt))
                    .positiveText(2131230948).positiveColorRes(2131296413)
                    .negativeText(2131230941).negativeColorRes(2131296413)
                    .callback(new PathDialogCallback(this, arrayOfInt)).build();
            this.pathDialog.show();
        }
    }

    /**
     * Builds the password dialog from a custom layout and keeps its positive button and text field
     * in fields. It attaches a text watcher and a checkbox listener, both holding this activity.
     */
    final void showPasswordDialog() {
        if (!isFinishing()) {
            MaterialDialog.Builder localBuilder = new MaterialDialog.Builder(this)
                    .title(2131231354).titleColorRes(2131296537)
                    .customView(2130968655, true).positiveText(2131230948)
                    .positiveColorRes(2131296413).negativeText(2131230941)
                    .cancelable(false).negativeColorRes(2131296413)
                    .onNegative(new PasswordNegativeCallback(this))
                    .onPositive(new PasswordPositiveCallback(this));
            MaterialDialog localMaterialDialog = localBuilder.build();
            this.positiveButton = localMaterialDialog.getActionButton(DialogAction.POSITIVE);
            this.nameEditText = (EditText) localMaterialDialog.getCustomView().findViewById(2131689780);
            this.nameEditText.addTextChangedListener(new PasswordTextWatcher(this));
            ((CheckBox) localMaterialDialog.getCustomView().findViewById(
                    2131689781))
                    .setOnCheckedChangeListener(new PasswordCheckBoxListener(this));
            localMaterialDialog.show();
            // Disabled after show(), so the dialog always opens with the positive button off; this
            // method never enables it.
            this.positiveButton.setEnabled(false);
        }
    }

    private boolean isSdkAtLeastHoneycomb() {
        if (Build.VERSION.SDK_INT >= 11) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the activity, so two clears never interleave. With paramBoolean true, each
     * history row whose d3 value is 0 has its p2_t1 value decoded by Base64Codec.decodeBase64 and
     * deleted according to its c1_g4 media type. Every call then sets d1_l8 to 1 through
     * updateHistoryWhere with no selection, and posts HistoryClearedRunnable with runOnUiThread,
     * so callers may be on a worker thread.
     */
    public synchronized void clearHistory(boolean paramBoolean) {
        if (paramBoolean) {
            Cursor localCursor = HistoryManager.getInstance().queryTable("history",
                new String[] { "p2_t1", "d3", "c1_g4" }, null, null, null);
            // A null cursor skips the file deletion, but the update below still runs.
            if (localCursor != null) {
                while (localCursor.moveToNext()) {
                    String str1 = Base64Codec.decodeBase64(localCursor
                            .getString(0));
                    int i = localCursor.getInt(1);
                    String mediaType = localCursor.getString(2);
                    if (i == 0 && paramBoolean) {
                        deleteMediaFile(str1, mediaType);
                    }
                }
                localCursor.close();
            }
        }
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("d1_l8", Integer.valueOf(1));
        HistoryManager.getInstance().updateHistoryWhere(localContentValues,
                null, null);
        runOnUiThread(new HistoryClearedRunnable(this));
    }

    /**
     * Every finish, including the default back handling, plays the custom exit transition;
     * overridePendingTransition applies only when called right after finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2131034141, 2131034143);
    }

    /**
     * Handles a document tree result. The path resolved from the URI replaces one entry of
     * storagePaths and the adapter selection moves there. The granted read and write access is
     * then kept persistently and the URI is saved.
     */
    @Override
    @TargetApi(19)
    protected void onActivityResult(int paramInt1, int paramInt2,
                                    Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if ((paramInt2 == Activity.RESULT_OK) && (paramIntent != null)) {
            Uri uri = paramIntent.getData();
            if ((uri != null)) {
                String newPath = FileUtils3.getPathFromTreeUri(uri);
                // Ignored when the URI resolves to no path, or when the chooser has not been
                // opened yet, since storagePaths is still null then.
                if (!TextUtils.isEmpty(newPath) && storagePaths != null) {
                    String treePath = FileUtils3.getPathFromTreeUri(FileUtils3.getRootTreeUri(uri));
                    // The slot is the first entry equal to the new path, to the path of the tree's
                    // root, or to the string resource that showPathChooser stores for volumes
                    // awaiting access. With no match, the current selectedPathIndex is
                    // overwritten.
                    for (int i = 0; i < storagePaths.length; i++) {
                        if (storagePaths[i].equals(newPath)
                                || storagePaths[i].equals(treePath)
                                || storagePaths[i]
                                .equalsIgnoreCase(getString(2131231324))) {
                            selectedPathIndex = i;
                            break;
                        }
                    }
                    pathChanged = true;
                    storagePaths[selectedPathIndex] = newPath;
                    pathAdapter.setSelectedIndex(selectedPathIndex);
                    pathAdapter.notifyDataSetChanged();

                    // Only the read and write grant bits are kept from the result flags, the form
                    // takePersistableUriPermission expects; this call needs API 19.
                    int takeFlags = paramIntent.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri,
                            takeFlags);
                    AppPreferences.setTreeUri(uri.toString());
                }
            }
        }
    }

    /**
     * Sets the layout first, then runs initViews, then bindListeners; the last two must stay in
     * this order.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2130968764);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
