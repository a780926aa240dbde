/*
 * Runs one VideoLoader query into a fresh list when the loader's executor starts it, then posts
 * the outcome and the list to the loader's handler through a ResultNotifier.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.SizedSource;

import java.util.ArrayList;
import java.util.List;

class LoadTask implements Runnable {
    final VideoLoader owner;

    LoadTask(VideoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<SizedSource> sources = new ArrayList<>();
        LoadResult result = owner.queryVideos(sources);
        owner.handler.post(new ResultNotifier(this, result, sources));
    }
}
