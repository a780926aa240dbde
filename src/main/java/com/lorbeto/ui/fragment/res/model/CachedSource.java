/*
 * Rebuilds a send source from an existing transfer record and fills a record from it again.
 * fromProgress copies category, savePath, size, name, version and fileType back into the source
 * fields. fillProgress writes them out again and rescans the tree when the category is "folder".
 */
package com.lorbeto.ui.fragment.res.model;

import android.text.TextUtils;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.event.SendFolderErrorEvent;

import java.io.File;

public class CachedSource extends TransferSource {

    public String packageName;
    public int versionCode;

    public static CachedSource fromProgress(TransferFileInfo info) {
        CachedSource source = new CachedSource();

        source.type = info.category;
        source.path = info.savePath;
        source.size = info.totalSize;
        source.displayName = info.displayName;
        // This is read from disk at rebuild time, and java.io.File gives 0 when the file is
        // missing. savePath must be non-null here.
        source.lastModified = new File(source.path).lastModified();
        source.packageName = info.version;
        source.versionCode = info.fileType;

        return source;
    }

    @Override
    public TransferFileInfo fillProgress(PhoneInfo remote, TransferFileInfo progress) {
        super.fillProgress(remote, progress);
        if (TextUtils.equals(progress.category, "folder")) {
            FileScanResult result = scanFolder(path);
            // A failed scan posts SendFolderErrorEvent and returns null instead of a record, so
            // callers must handle null.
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
}
