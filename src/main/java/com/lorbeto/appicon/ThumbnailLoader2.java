/*
 * Loads media thumbnails in the background and shows them in ImageViews, caching each result per
 * media id behind a soft reference so memory pressure can reclaim it. display() shows a cached
 * bitmap or the placeholder and, on a miss, records the view in pendingViews and posts message 1
 * to its own handler. That message starts a ThumbnailWorker if needed and asks it to load; the
 * worker claims ids through fillPendingIds, stores results through deliverBitmap, then posts
 * message 2. Message 2 rebinds pending views on the handler's thread and repeats the round while
 * any remain unresolved. The paused flag starts true, so nothing is scheduled or cached until
 * resume().
 */
package com.lorbeto.appicon;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorbeto.core.log.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailLoader2 implements Handler.Callback {
    final int mediaType;

    /**
     * An entry's state moves from 0 to 1 in fillPendingIds and to 2 in cacheBitmap, and goes back
     * to 0 when its soft reference has been cleared.
     */
    private final ConcurrentHashMap<Long, CacheEntry2> bitmapCache =
            new ConcurrentHashMap<Long, CacheEntry2>();
    /**
     * Holds the id each waiting view was last asked to show, so a reused view rebinding to a new
     * id replaces its old request.
     */
    private final ConcurrentHashMap<ImageView, Long> pendingViews =
            new ConcurrentHashMap<ImageView, Long>();
    final Context context;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the loader.
     */
    final Handler handler = new Handler(this);

    private ThumbnailWorker worker;
    private final int placeholderResId;
    private boolean paused = true;
    /**
     * Lets repeated scheduleLoad calls queue at most one message 1 until handleMessage clears the
     * flag.
     */
    private boolean messagePending;

    int thumbWidth = 152;
    int thumbHeight = 112;

    public ThumbnailLoader2(Context context, int placeholderResId, int type) {
        this.placeholderResId = placeholderResId;
        this.context = context;
        this.mediaType = type;
    }

    /**
     * Takes the largest whole ratio of either side to targetSize, then lowers it by one for each
     * side that would fall below the target. Example: 200x100 with target 50 gives max(4, 2) = 4;
     * 200/4 = 50 keeps it, but 100/4 = 25 lowers it to 3.
     */
    static int computeSampleSize(BitmapFactory.Options options, int targetSize) {
        int w = options.outWidth;
        int h = options.outHeight;

        int candidateW = w / targetSize;
        int candidateH = h / targetSize;
        int candidate = Math.max(candidateW, candidateH);

        if (candidate == 0) return 1;

        if (candidate > 1) {
            if ((w > targetSize) && (w / candidate) < targetSize) candidate -= 1;
        }

        if (candidate > 1) {
            if ((h > targetSize) && (h / candidate) < targetSize) candidate -= 1;
        }

        return candidate;
    }

    /**
     * A null bitmap leaves bitmapRef null, which showCachedOrPlaceholder treats as finished and
     * answers with the placeholder instead of retrying. Results arriving while paused are dropped.
     */
    private void cacheBitmap(long id, Bitmap bitmap) {
        if (paused) return;

        CacheEntry2 entry = new CacheEntry2();
        entry.state = 2;
        if (bitmap != null) {
            try {
                entry.bitmapRef = new SoftReference<Bitmap>(bitmap);
            } catch (OutOfMemoryError error) {
                // do nothing
            }
        }
        bitmapCache.put(id, entry);
    }

    // Entry point for ThumbnailWorker to store a loaded bitmap
    static void deliverBitmap(ThumbnailLoader2 loader, long id, Bitmap bitmap) {
        loader.cacheBitmap(id, bitmap);
    }

    /**
     * Collects the ids of the pending views whose entries are not loading yet
     * and marks those entries as loading.
     */
    final void fillPendingIds(ArrayList<Long> pendingIds) {
        pendingIds.clear();

        Collection<Long> mapIds = pendingViews.values();

        for (long id : mapIds) {
            CacheEntry2 entry = bitmapCache.get(id);
            // Because the state becomes 1 at once, two views waiting on the same id add it only
            // once.
            if (entry != null && entry.state == 0) {
                entry.state = 1;
                pendingIds.add(id);
            }
        }
    }

    /**
     * Returns true when the view shows its final image, a live bitmap or the placeholder for a
     * load that produced none. Returns false when a load is still needed, with the entry left in
     * state 0 so the worker will claim it.
     */
    private boolean showCachedOrPlaceholder(ImageView view, long id) {
        CacheEntry2 entry = bitmapCache.get(id);

        if (entry == null) {
            entry = new CacheEntry2();
            bitmapCache.put(id, entry);
        } else if (entry.state == 2) {
            // entry处于正常状态(cached)
            if (entry.bitmapRef == null) {
                view.setImageResource(placeholderResId);
                return true;
            }

            // 获取bitmap
            Bitmap bitmap = entry.bitmapRef.get();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return true;
            }

            entry.bitmapRef = null;
        }

        view.setImageResource(placeholderResId);
        entry.state = 0;
        return false;
    }

    private void scheduleLoad() {
        if (!messagePending) {
            messagePending = true;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Views whose ids now resolve are removed, and any left unresolved, such as ones whose bitmaps
     * were reclaimed, start another load round.
     */
    private void flushPendingViews() {
        Iterator<ImageView> itr = pendingViews.keySet().iterator();

        while (itr.hasNext()) {
            ImageView view = itr.next();
            if (showCachedOrPlaceholder(view, pendingViews.get(view).longValue())) {
                itr.remove();
            }
        }

        if (!pendingViews.isEmpty()) scheduleLoad();
    }

    /**
     * Starts from the shorter side's ratio to its requested size, then grows until the pixel count
     * is at most twice the requested area. Example: 4000x3000 with 1080x1920 gives
     * round(3000/1920) = 2; 12,000,000 / 4 is under the cap of 4,147,200, so 2 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        Logger.d("media_icon", "bitmap width =" + width + ",height=" + height);

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // Keep increasing the inSampleSize until the number of pixels
            // is at most twice the requested area
            final float totalPixels = width * height;
            final float totalReqPixelsCap = (reqWidth * reqHeight) * 2;

            while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Looks up the file path stored for the id in the external images table and decodes it
     * sampled; a missing row or empty path yields null.
     */
    public synchronized Bitmap loadBitmapById(long id, int reqWidth, int reqHeight,
                                              ContentResolver cr) {
        //load path from MediaStore by id
        String mPath = null;
        Cursor mCur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.DATA
        }, MediaStore.Images.Media._ID + "=" + id, null, null);
        if (mCur != null) {
            if (mCur.moveToFirst()) {
                mPath = mCur.getString(0);
            }
            mCur.close();
        }

        return TextUtils.isEmpty(mPath) ? null : decodeSampledBitmap(mPath, reqWidth, reqHeight);
    }

    /**
     * The first decode fills only the dimensions into options, and the second decodes pixels at
     * the computed sample size.
     */
    public synchronized Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        //Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        //Decode bitmap with inSampleSize
        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // TODO：如果报out of memory，可以将sampleSize翻倍
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError error) {
            System.gc();
        }
        return bitmap;
    }

    /**
     * Stops loading images, kills the image loader thread and clears all
     * caches.
     */
    public void stop() {
        // Pausing first makes cacheBitmap drop any result the worker still delivers.
        pause();

        if (worker != null) {
            worker.quit();
            worker = null;
        }

        clearCache();
    }

    /**
     * Sets the size for thumbnails.
     */
    public void setThumbnailSize(int width, int height) {
        thumbWidth = width;
        thumbHeight = height;
    }

    /**
     * Load thumbnail image.
     *
     * @param imageView ImageView for thumbnails
     * @param id        images ID
     */
    public void display(ImageView imageView, long id) {
        // Id 0 is never loaded, and dropping the view from pendingViews keeps an earlier request
        // from overwriting its placeholder.
        if (id == 0) {
            imageView.setImageResource(placeholderResId);
            pendingViews.remove(imageView);
        } else {
            if (showCachedOrPlaceholder(imageView, id)) {
                pendingViews.remove(imageView);
            } else {
                pendingViews.put(imageView, id);
                if (!paused) scheduleLoad();
            }
        }
    }

    /**
     * Clears all caches.
     */
    public void clearCache() {
        pendingViews.clear();
        bitmapCache.clear();
        System.gc();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (!pendingViews.isEmpty()) scheduleLoad();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            case 1:
                messagePending = false;
                if (!paused) {
                    if (worker == null) {
                        worker = new ThumbnailWorker(this, context.getContentResolver());
                        worker.start();
                    }

                    worker.requestLoad();
                }
                break;

            case 2:
                if (!paused) flushPendingViews();
                break;
            default:
                handled = false;
        }

        return handled;
    }
}
