/*
 * Delivers one finished query to the loader's listener as it stands when this runs, not when the
 * load began; a null listener drops the result.
 */
package com.lorbeto.ui.fragment.res.control;

import java.util.List;

class ResultNotifier implements Runnable {
    final LoadTask loadTask;
    final List videos;
    final LoadResult loadResult;

    ResultNotifier(LoadTask loadTask, LoadResult loadResult, List videos) {
        this.loadTask = loadTask;
        this.loadResult = loadResult;
        this.videos = videos;
    }

    @Override
    public void run() {
        if (loadTask.owner.listener != null) {
            // A missing cursor reports null, an empty or changed result reports the list, and an
            // unchanged count makes no call at all.
            switch (loadResult) {
                case RESULT_NULL:
                    loadTask.owner.listener.onLoaded(null);
                    break;

                case RESULT_0:
                case RESULT_SUCCESS:
                    loadTask.owner.listener.onLoaded(videos);
                    break;

                case RESULT_SAME:
                default:
                    break;
            }
        }
    }
}
