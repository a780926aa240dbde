/*
 * Delivers one image load outcome on the handler thread to whatever callback is set when it runs.
 * RESULT_0 and RESULT_SUCCESS pass both lists, which are empty for RESULT_0. RESULT_NULL passes
 * two nulls, and RESULT_SAME calls nothing.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.util.List;

class ImageResultTask implements Runnable {
    final ImageLoadTask task;

    final List<NamedSource> items;
    final List<SourceDetail> folders;
    final ImageLoadResult result;

    ImageResultTask(ImageLoadTask task, ImageLoadResult result, List<NamedSource> items,
                    List<SourceDetail> folders) {
        this.task = task;
        this.result = result;
        this.items = items;
        this.folders = folders;
    }

    public void run() {
        if (task.loader.callback != null)
            switch (result) {
                case RESULT_0:
                case RESULT_SUCCESS:
                    task.loader.callback.onImagesLoaded(items, folders);
                    break;
                case RESULT_NULL:
                    task.loader.callback.onImagesLoaded(null, null);
                    break;
                case RESULT_SAME:
                default:
                    break;
            }
    }
}
