/*
 * Exposes the static ImagePaths.paths list as a PathAdapter, reading it on each call; a position
 * past the end yields an empty string.
 */
package com.lorbeto.ui.imageBrowser;

import com.lorbeto.core.cache.PathAdapter;

final class ImagePathAdapter extends PathAdapter {
    @Override
    public int getCount() {
        return ImagePaths.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position < ImagePaths.paths.size() ? ImagePaths.paths.get(position) : "";
    }
}
