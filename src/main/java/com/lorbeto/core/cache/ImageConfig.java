package com.lorbeto.core.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Settings of an {@link ImageCache}. The memory cache size is in kilobytes; the disk cache lives
 * in the folder uniqueName under the app's cache directory.
 */
public class ImageConfig {
    public int memCacheSize = 5 * 1024;
    public long diskCacheSize = 10 * 1024 * 1024;
    public File diskCacheDir;
    public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;
    public int compressQuality = 70;
    public boolean useMemoryCache = true;
    public boolean diskCacheEnabled = true;
    public boolean initDiskCacheOnCreate = true;

    public ImageConfig(Context context, String uniqueName) {
        diskCacheDir = ImageCache.getUniqueDiskCacheDir(context, uniqueName);
    }

    public ImageConfig(Context context, String uniqueName, boolean diskCacheEnabled) {
        this(context, uniqueName);
        this.diskCacheEnabled = diskCacheEnabled;
    }

    /**
     * Sizes the memory cache as a share of the heap the app may use. Example: 0.25 of a 256 MB
     * heap gives 65536 KB.
     */
    public void setMemCachePercent(float percent) {
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
