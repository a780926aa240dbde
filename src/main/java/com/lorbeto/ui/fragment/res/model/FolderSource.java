/*
 * A folder or package source to send. fillProgress fills the base record and, for category
 * "folder", scans the tree into extra and totalSize. applyPackage copies a package's name and
 * version code, which fillProgress then writes to version and fileType.
 */
package com.lorbeto.ui.fragment.res.model;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.event.SendFolderErrorEvent;

public class FolderSource extends TransferSource {
    public int fileCount = 0;
    public int maxDepth = 0;
    public boolean skipHidden = false;

    public String packageName;
    public int versionCode;

    @Override
    public TransferFileInfo fillProgress(PhoneInfo remote, TransferFileInfo progress) {
        super.fillProgress(remote, progress);
        // super has just set category from type, so this tests for type "folder". Other types keep
        // their own size and skip the scan.
        if (TextUtils.equals(progress.category, "folder")) {
            FileScanResult result = scanFolder(path);
            if (result == null) {
                de.greenrobot.event.EventBus.getDefault().post(new SendFolderErrorEvent(path));
                return null;
            } else {
                progress.extra = result.json;
                progress.totalSize = result.totalSize;
            }
        }

        progress.version = packageName;
        progress.fileType = versionCode;

        return progress;
    }

    @Override
    public void applyPackage(PackageInfo packageInfo) {
        super.applyPackage(packageInfo);
        // A null packageInfo keeps the earlier packageName and versionCode.
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
        }
    }
}
