/*
 * On its own thread, deletes each non-empty image path via PhotoUtil and records it in the
 * scanner's photo map, then requests one rescan even if the list was empty.
 */
package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.photo.PhotoUtil;

import java.util.List;

class ImageCacheTask implements Runnable {

  final PcController owner;
  final List paths;

    ImageCacheTask(PcController owner, List paths) {
      this.owner = owner;
      this.paths = paths;
    }

    @Override
    public void run() {
      for (int index = 0; index < this.paths.size(); ++index) {
        String path = (String)this.paths.get(index);
        if (TextUtils.isEmpty(path)) {
          Logger.log(this.owner.tag, "image data:path is empty!");
        } else {
          // Unlike the document task, paths are used as given, without stripping a "/ts" prefix.
          PhotoUtil.deleteImage(path);
          this.owner.fileListProvider.photoPaths.put(path, path);
          Logger.log("test", "path:" + path);
        }
      }
      this.owner.fileListProvider.requestScan(-1073217536);
    }
}
