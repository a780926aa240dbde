/*
 * An app package as a send source. applyPackage takes the name and version code from a
 * PackageInfo, and fillProgress writes them to version and fileType after the base fill. No folder
 * scan happens, even for category "folder".
 */
package com.lorbeto.ui.fragment.res.model;

import android.content.pm.PackageInfo;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.progress.TransferFileInfo;

public class PackageSource extends TransferSource {
    public String packageName;
    public int versionCode;
    public boolean isCategory;

    @Override
    public TransferFileInfo fillProgress(PhoneInfo remote, TransferFileInfo progress) {
        super.fillProgress(remote, progress);
        progress.version = packageName;
        progress.fileType = versionCode;
        return progress;
    }

    @Override
    public void applyPackage(PackageInfo packageInfo) {
        super.applyPackage(packageInfo);
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
        }
    }
}
