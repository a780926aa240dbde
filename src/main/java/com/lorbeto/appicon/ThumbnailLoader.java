package com.lorbeto.appicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lorbeto.R;
import com.lorbeto.core.cache.BaseTask;
import com.lorbeto.core.cache.ExifUtils;
import com.lorbeto.core.cache.ImageCache;
import com.lorbeto.core.cache.ImageConfig;
import com.lorbeto.intent.file.FileIconResolver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails of files in ImageViews without blocking the caller. The type says what the
 * paths are: TYPE_APK shows an archive's app icon, TYPE_IMAGE the picture decoded to the set size,
 * TYPE_VIDEO a frame of the video. TYPE_FILE, the one-argument constructor, goes by each file's
 * extension and shows the file-type icon until, or instead of, a thumbnail. The size defaults to
 * the screen's. Bitmaps are kept in a memory cache and reach the views on the main thread.
 */
public class ThumbnailLoader {
    public static final int TYPE_FILE = -1;
    public static final int TYPE_APK = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    private static final ExecutorService executor = Executors.newFixedThreadPool(2,
            BaseTask.THREAD_FACTORY);

    final Context context;
    private final int placeholderResId;
    private final int type;
    private final ImageCache cache;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The key each waiting view asked for last. Main thread only.
     */
    private final Map<ImageView, String> pendingViews = new WeakHashMap<ImageView, String>();
    private final Set<String> loadingKeys = new HashSet<String>();
    private boolean paused;
    private boolean enabled = true;
    private int width;
    private int height;

    public ThumbnailLoader(Context context) {
        this(context, 0, TYPE_FILE);
    }

    public ThumbnailLoader(Context context, int placeholderResId, int type) {
        this.context = context;
        this.placeholderResId = placeholderResId;
        this.type = type;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        cache = new ImageCache(new ImageConfig(context, "", false));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * While disabled, views only get the placeholder.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void display(ImageView view, String key) {
        Bitmap bitmap = TextUtils.isEmpty(key) ? null : cache.getBitmapFromMemCache(key);
        if (bitmap != null) {
            pendingViews.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        int placeholder = type == TYPE_FILE ? FileIconResolver.getLargeIconResId(key)
                : placeholderResId;
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(key) || !enabled) {
            pendingViews.remove(view);
            return;
        }
        pendingViews.put(view, key);
        if (!paused) {
            load(key);
        }
    }

    private void load(String key) {
        if (loadingKeys.add(key)) {
            executor.execute(new ThumbnailTask(this, key));
        }
    }

    /**
     * Main thread: caches the bitmap and shows it on the views still waiting for the key. A null
     * bitmap leaves them on the placeholder.
     */
    final void deliver(String key, Bitmap bitmap) {
        loadingKeys.remove(key);
        if (bitmap != null) {
            cache.addBitmapToCache(key, bitmap);
        }
        Iterator<Map.Entry<ImageView, String>> it = pendingViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ImageView, String> entry = it.next();
            if (key.equals(entry.getValue())) {
                if (bitmap != null) {
                    entry.getKey().setImageBitmap(bitmap);
                }
                it.remove();
            }
        }
    }

    /**
     * Runs on a worker thread. Returns null when the file gives no thumbnail; a failure counts as
     * none.
     */
    Bitmap loadBitmap(String path) {
        int kind = type;
        if (kind == TYPE_FILE) {
            int icon = FileIconResolver.getLargeIconResId(path);
            kind = icon == R.drawable.iconimg ? TYPE_IMAGE : icon == R.drawable.iconvideo
                    ? TYPE_VIDEO : icon == R.drawable.iconapk ? TYPE_APK : TYPE_FILE;
        }
        switch (kind) {
            case TYPE_APK:
                return loadApkIcon(path);
            case TYPE_IMAGE:
                return ExifUtils.decodeSampledBitmap(path, width, height);
            case TYPE_VIDEO:
                return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Video.Thumbnails.MINI_KIND), width, height,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            default:
                return null;
        }
    }

    private Bitmap loadApkIcon(String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        // An archive's resources are found through its own path.
        app.sourceDir = path;
        app.publicSourceDir = path;
        Drawable icon = app.loadIcon(pm);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * While paused, views wait with their placeholder; resuming loads them.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            for (String key : new HashSet<String>(pendingViews.values())) {
                load(key);
            }
        }
    }

    public void pause() {
        setPaused(true);
    }

    public void resume() {
        setPaused(false);
    }

    /**
     * Forgets the waiting views and the cached bitmaps; loads still running are not shown.
     */
    public void release() {
        pendingViews.clear();
        cache.clearMemoryCache();
    }

    static final class ThumbnailTask implements Runnable {
        final ThumbnailLoader loader;
        final String key;

        ThumbnailTask(ThumbnailLoader loader, String key) {
            this.loader = loader;
            this.key = key;
        }

        @Override
        public void run() {
            Bitmap loaded;
            try {
                loaded = loader.loadBitmap(key);
            } catch (Exception e) {
                loaded = null;
            } catch (OutOfMemoryError e) {
                loaded = null;
            }
            final Bitmap bitmap = loaded;
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    loader.deliver(key, bitmap);
                }
            });
        }
    }
}
