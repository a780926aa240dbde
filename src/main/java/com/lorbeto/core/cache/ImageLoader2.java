package com.lorbeto.core.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread. A view shows the loading image, and its
 * progress bar, until its bitmap is ready; binding the view to other data drops the result of the
 * former load. Bitmaps come from processBitmap and are kept in the image cache. While work is
 * paused, loads are held back and start on resume.
 */
public abstract class ImageLoader2 {
    private static final int FADE_IN_TIME = 200;
    private static final ExecutorService executor = Executors.newFixedThreadPool(2,
            BaseTask.THREAD_FACTORY);
    /**
     * The load each view waits for. Read and written on the main thread only.
     */
    private static final Map<ImageView, LoadTask> tasks = new WeakHashMap<ImageView, LoadTask>();

    protected final Resources resources;
    final Handler handler = new Handler(Looper.getMainLooper());
    ImageCache imageCache;
    private PathAdapter adapter;
    private Bitmap loadingBitmap;
    private boolean fadeIn = true;
    volatile boolean exitTasksEarly;
    private boolean pauseWork;
    private final List<LoadTask> heldTasks = new ArrayList<LoadTask>();

    protected ImageLoader2(Context context) {
        resources = context.getResources();
    }

    /**
     * Runs on a worker thread. Returns null when the data gives no image.
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Loads the adapter's item at position.
     */
    public void loadImage(int position, ImageView imageView, ProgressBar progressBar) {
        display(adapter.getItem(position), imageView, progressBar);
    }

    public void display(Object data, ImageView imageView, ProgressBar progressBar) {
        if (data == null) {
            return;
        }
        String key = String.valueOf(data);
        Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
        if (bitmap != null) {
            cancelWork(imageView);
            imageView.setImageBitmap(bitmap);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        LoadTask current = tasks.get(imageView);
        if (current != null && key.equals(current.key)) {
            // The same data is already on its way to this view.
            return;
        }
        cancelWork(imageView);
        LoadTask task = new LoadTask(this, data, key, imageView, progressBar);
        tasks.put(imageView, task);
        imageView.setImageBitmap(loadingBitmap);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        executor.execute(task);
    }

    /**
     * Drops the pending load of the view, if any; its result will not be shown.
     */
    public static void cancelWork(ImageView imageView) {
        LoadTask task = tasks.remove(imageView);
        if (task != null) {
            task.cancelled = true;
        }
    }

    /**
     * Main thread: shows the result if the view still waits for this task.
     */
    final void deliver(LoadTask task, Bitmap bitmap) {
        ImageView imageView = task.viewRef.get();
        if (imageView == null || tasks.get(imageView) != task) {
            return;
        }
        tasks.remove(imageView);
        if (task.progressBar != null) {
            task.progressBar.setVisibility(View.GONE);
        }
        if (bitmap == null) {
            return;
        }
        if (fadeIn) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(0), new BitmapDrawable(resources, bitmap) });
            imageView.setImageDrawable(transition);
            transition.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Worker thread: true when work is paused, in which case the task waits for resume.
     */
    final boolean holdIfPaused(LoadTask task) {
        synchronized (heldTasks) {
            if (pauseWork) {
                heldTasks.add(task);
            }
            return pauseWork;
        }
    }

    public void setPauseWork(boolean pause) {
        synchronized (heldTasks) {
            pauseWork = pause;
            if (!pause) {
                for (LoadTask task : heldTasks) {
                    executor.execute(task);
                }
                heldTasks.clear();
            }
        }
    }

    public boolean isPauseWork() {
        synchronized (heldTasks) {
            return pauseWork;
        }
    }

    /**
     * While set, loads that start give no image, so a screen that is going away stops decoding.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setAdapter(PathAdapter adapter) {
        this.adapter = adapter;
    }

    public PathAdapter getAdapter() {
        return adapter;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    static final class LoadTask implements Runnable {
        final ImageLoader2 owner;
        final Object data;
        final String key;
        final WeakReference<ImageView> viewRef;
        final ProgressBar progressBar;
        volatile boolean cancelled;

        LoadTask(ImageLoader2 owner, Object data, String key, ImageView imageView,
                ProgressBar progressBar) {
            this.owner = owner;
            this.data = data;
            this.key = key;
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.progressBar = progressBar;
        }

        @Override
        public void run() {
            if (cancelled || owner.holdIfPaused(this)) {
                return;
            }
            Bitmap bitmap = null;
            if (!owner.exitTasksEarly) {
                bitmap = owner.processBitmap(data);
                if (bitmap != null && owner.imageCache != null) {
                    owner.imageCache.addBitmapToCache(key, bitmap);
                }
            }
            owner.handler.post(new Delivery(this, bitmap));
        }
    }

    static final class Delivery implements Runnable {
        final LoadTask task;
        final Bitmap bitmap;

        Delivery(LoadTask task, Bitmap bitmap) {
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            task.owner.deliver(task, bitmap);
        }
    }
}
