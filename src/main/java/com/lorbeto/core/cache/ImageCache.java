package com.lorbeto.core.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class holds our bitmap caches (memory and disk).
 */
public class ImageCache {
    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private ImageConfig params;
    private DiskCache diskCache;
    private LruCache<String, Bitmap> memoryCache;

    private final Object lock = new Object();
    private boolean initialized = true;

    public ImageCache(ImageConfig config) {
        init(config);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        if (VersionUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        if (VersionUtils.hasGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * Get the external cache directory of the app.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getDiskCacheDir(Context context) {
        File cacheDir = null;

        // Before Froyo we need to construct the external cache dir ourselves
        if (VersionUtils.hasFroyo()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
        }

        return cacheDir;
    }

    public static File getUniqueDiskCacheDir(Context context, String uniqueName) {
        File temp = null;
        try {
            String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable() ? getDiskCacheDir(context).getPath() : context.getCacheDir().getPath();
            temp = new File(cachePath + File.separator + uniqueName);
        } catch (Exception ex) {
        }
        return temp;
    }

    /**
     * A helper function to convert byte to hex digit.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Create necessary internal data structure and settings.
     *
     * @param params The cache parameters to use to initialize the cache
     */
    private void init(ImageConfig params) {
        this.params = params;
        // Set up memory cache
        if (this.params.useMemoryCache) {
            Logger.debug("ImageCache", "Memory cache created (size = " + this.params.memCacheSize + ")");
            this.memoryCache = new BitmapMemoryCache(this, this.params.memCacheSize);
        }
        // Set up disk cache
        if (params.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     *
     * @param key The key used to store the file
     * @return A {@link String} containing unique hash key representing the
     * original parameter.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        if (VersionUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }


    /**
     * Get from memory cache.
     *
     * @param key The key used to store the image.
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (memoryCache != null) {
            final Bitmap memBitmap = memoryCache.get(key);
            if (memBitmap != null) {
                Logger.debug("ImageCache", "Memory cache hit");
                return memBitmap;
            }
        }
        return null;
    }


    /**
     * Initialize the disk cache.
     */
    public void initDiskCache() {
        // Set up disk cache
        synchronized (lock) {
            if (diskCache == null || diskCache.isClosed()) {
                File diskCacheDir = this.params.diskCacheDir;
                if (params.diskCacheEnabled && diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    if (getUsableSpace(diskCacheDir) > this.params.diskCacheSize) {
                        try {
                            diskCache = DiskCache.open(diskCacheDir, 1, 1, this.params.diskCacheSize);
                            Logger.debug("ImageCache", "Disk cache initialized");
                        } catch (IOException e) {
                            this.params.diskCacheDir = null;
                            Logger.error("ImageCache", "initDiskCache - " + e);
                        }
                    }
                }
            }
            initialized = false;
            lock.notifyAll();
        }
    }


    /**
     * Adds a bitmap to both memory and disk cache.
     *
     * @param key    The unique image url of the image
     * @param bitmap The bitmap to cache
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {

        if (key == null || bitmap == null) {
            return;
        }

        // Add to memory cache
        if (memoryCache != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }

        // Add to disk cache
        synchronized (lock) {
            if (diskCache != null) {
                final String diskKey = hashKeyForDisk(key);
                OutputStream out = null;
                try {
                    Snapshot snapshot = diskCache.get(diskKey);
                    if (snapshot == null) {
                        final Editor editor = diskCache.edit(diskKey);
                        if (editor != null) {
                            out = editor.newOutputStream(0);
                            bitmap.compress(params.compressFormat, params.compressQuality, out);
                            editor.commit();
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(0).close();
                    }
                } catch (IOException e) {
                    Logger.error("ImageCache", "addBitmapToCache - " + e);
                } catch (Exception e) {
                    Logger.error("ImageCache", "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Clears the memory cache.
     */
    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
            Logger.debug("ImageCache", "Memory cache cleared");
        }
    }


    /**
     * Closes the disk cache; the memory cache stays usable.
     */
    public void close() {
        synchronized (lock) {
            if (diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
        }
    }

    /**
     * Flush the disk cache.
     */
    public void flush() {
        synchronized (lock) {
            if (diskCache != null) {
                try {
                    diskCache.flush();
                    Logger.debug("ImageCache", "Disk cache flushed");
                } catch (IOException e) {
                    Logger.error("ImageCache", "flush - " + e);
                }
            }
        }
    }


}
