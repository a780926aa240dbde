/*
 * Base class for items that can be sent. fillProgress fills a TransferFileInfo as an outgoing
 * record with direction 1, using the overridable getters, and subclasses add their own fields
 * after calling it. For folder sources, scanFolder walks the tree with collectFiles into a
 * FileScanResult. Its JSON file list and byte total end up in the record's extra and totalSize.
 */
package com.lorbeto.ui.fragment.res.model;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.core.storage2.UuidGenerator;
import com.lorbeto.core.storage2.app.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TransferSource {
    public String source;
    public String type = "";
    public String path = "";
    public String displayName = "";
    public long size = 0;
    public long lastModified = 0L;
    public boolean selected;

    public static String buildImageUrl(String server, String id) {
        // For id "42" this returns "/images/fetch?id=42".
        return new StringBuilder("/images/fetch?id=").append(id).toString();
    }

    public TransferFileInfo fillProgress(PhoneInfo remote, TransferFileInfo progress) {
        // Changes and returns the passed record, which must be non-null. Each call stamps a new
        // createTime and taskId, so filling a record again gives it a fresh identity.
        progress.startTime = -1;
        progress.deviceName = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.DATE_PATTERN);
        progress.createTime = System.currentTimeMillis();
        progress.category = getType();
        progress.savePath = getPath();
        progress.direction = 1;
        progress.totalSize = getSize();
        progress.displayName = getDisplayTitle();
        progress.sourceName = NetworkUtils.getDeviceName(AppContext.getContext());
        progress.selected = false;
        progress.finishTime = 0;
        progress.endTime = 0;
        progress.remoteAddress = AppContext.getContext().getPackageName();
        progress.retryCount = 0;
        progress.taskId = UuidGenerator.generate();
        progress.receiverAddress = Build.BRAND;
        progress.tempPath = Build.MODEL;
        // Without a remote, status becomes 101 and the remote fields keep their old values. With a
        // remote, status is 0 and its getImei, getNickname and getIp values go into iconPath,
        // mimeType and checksum.
        if (remote == null) {
            progress.setStatus(101);
        } else {
            progress.setStatus(0);
            progress.iconPath = remote.getImei();
            progress.mimeType = remote.getNickname();
            progress.checksum = remote.getIp();
        }
        return progress;
    }

    public String getDisplayName() {
        String res;
        // An empty or null displayName falls back to the last path segment. "/sdcard/a/b.txt"
        // gives "b.txt", "notes" gives "notes", and a trailing "/" gives an empty name; path must
        // be non-null here.
        if (TextUtils.isEmpty(this.displayName)) {
            int i = this.path.lastIndexOf("/");
            if (i >= 0) {
                res = this.path.substring(i + 1);
            } else {
                res = this.path;
            }
        } else {
            res = this.displayName;
        }
        return res;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayTitle() {
        return getDisplayName();
    }

    public String getType() {
        return type;
    }

    // Walks the tree below file, mapping each visible file to its path relative to folder.
    protected void collectFiles(final File folder, File file, final JSONObject mapping_file_path, FileScanResult result) {
        // listFiles returns null for a non-directory or an I/O error, and that entry is skipped.
        // Hidden files and hidden folders are skipped along with everything under them.
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null && !children[i].isHidden()) {
                    if (children[i].isDirectory()) {
                        collectFiles(folder, children[i], mapping_file_path, result);
                    } else {
                        File filescan = children[i];
                        result.totalSize += filescan.length();
                        try {
                            // Keys run contain_file_0, contain_file_1 and so on in listing order,
                            // and fileCount advances even if put throws. Values drop the root
                            // path: root "/sdcard/Pics" and file "/sdcard/Pics/a/b.jpg" give
                            // "/a/b.jpg".
                            mapping_file_path.put("contain_file_" + result.fileCount++, filescan.getAbsolutePath().replace(folder.getAbsolutePath(), ""));
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    }

    public void applyPackage(PackageInfo packageInfo) {
        // Only type "app" does anything here, calling AppUtils.getApkInfo on path. Subclasses read
        // the packageInfo argument after this call.
        if (TextUtils.equals(type, "app")) {
            AppUtils.getApkInfo(path);
            return;
        }
    }

    // Returns null unless targetPath is a folder holding at least one non-empty visible file.
    protected FileScanResult scanFolder(String targetPath) {
        FileScanResult result = null;
        try {
            result = new FileScanResult(this);
            File file = new File(targetPath);
            if (file.isDirectory()) {
                JSONObject jsonObject = new JSONObject();
                collectFiles(file, file, jsonObject, result);
                // For example, two empty files give two entries but a total of 0, so the result is
                // still null.
                if (jsonObject.length() == 0 || result.totalSize == 0) {
                    result = null;
                } else {
                    result.json = jsonObject.toString();
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            Logger.error("file_json", "get file json failure ".concat(String.valueOf(e)));
            result = null;
        }
        return result;
    }
}
