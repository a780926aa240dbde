/*
 * Callback that receives the video list from one VideoLoader query, or null.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.SizedSource;

import java.util.List;

public interface LoadListener {
    void onLoaded(List<SizedSource> result);
}
