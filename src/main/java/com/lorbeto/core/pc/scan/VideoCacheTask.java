/*
 * On its own thread, deletes each non-empty video path through the scanner's query helper and
 * records it in the video map, then asks the scanner for one rescan with this task's own code.
 */
package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;

import java.util.List;

class VideoCacheTask implements Runnable {

    final PcController owner;
    final List paths;

    VideoCacheTask(PcController owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    public void run() {
        for (int index = 0; index < this.paths.size(); ++index) {
            String path = (String) this.paths.get(index);
            if (TextUtils.isEmpty(path)) {
                Logger.log(this.owner.tag, "video data:path is empty!");
            } else {
                this.owner.fileListProvider.queryHelper.deleteVideo(path);
                this.owner.fileListProvider.videoPaths.put(path, path);
            }
        }

        // Runs after the loop, so the scan sees every path already recorded.
        this.owner.fileListProvider.requestScan(-1073217533);
    }
}
