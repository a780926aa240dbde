/*
 * Runs on its own thread to remove document entries. Each non-empty path is deleted through the
 * scanner's query helper and recorded in its document map, and then one rescan is requested.
 */
package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;

import java.util.List;

class DocumentCacheTask implements Runnable {

    final PcController owner;
    final List paths;

    DocumentCacheTask(PcController owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    public void run() {
        for (int index = 0; index < this.paths.size(); ++index) {
            String path = (String) this.paths.get(index);
            if (TextUtils.isEmpty(path)) {
                Logger.log(this.owner.tag, "data:path is empty!");
            } else {
                // Strips the leading segment after "/ts", so "/ts/sdcard/a.txt" becomes
                // "/sdcard/a.txt" before it is deleted and recorded.
                if (path.startsWith("/ts")) {
                    int i = path.indexOf("/", 1);
                    path = path.substring(i);
                }
                this.owner.fileListProvider.queryHelper.deleteFile(path);
                this.owner.fileListProvider.documentPaths.put(path, path);
            }
        }
        this.owner.fileListProvider.requestScan(-1073217534);
    }
}
