package com.lorbeto.core.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Custom memory cache for bitmaps.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final ImageCache imageCache;

    BitmapMemoryCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        this.imageCache = imageCache;
    }

    /**
     * Measure item size in kilobytes rather than units which is more practical
     * for a bitmap cache
     */
    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        final int bitmapSize = ImageCache.getBitmapSize(bitmap) / 1024;
        return bitmapSize == 0 ? 1 : bitmapSize;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmapSizeKb(s, bitmap);
    }

}
