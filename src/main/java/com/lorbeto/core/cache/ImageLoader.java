package com.lorbeto.core.cache;

import android.content.Context;

/**
 * Shows photo files in ImageViews at the given size: the grids' thumbnails and the viewers' full
 * pictures.
 */
public class ImageLoader extends ExifUtils {

    public ImageLoader(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    /**
     * The grids pass kind 1, for photo files, the one kind this loader reads.
     */
    public ImageLoader(Context context, int imageWidth, int imageHeight, int kind) {
        this(context, imageWidth, imageHeight);
    }
}
