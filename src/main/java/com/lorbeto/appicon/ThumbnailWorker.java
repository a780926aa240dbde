/*
 * Runs thumbnail loading on a dedicated HandlerThread for one ThumbnailLoader2. Each message
 * posted through requestLoad claims the owner's pending ids and loads a bitmap for each id
 * according to the owner's mediaType. Each result is handed to deliverBitmap, and then message 2
 * is posted back to the owner's handler so views are refreshed on its thread. The owner refills
 * pendingIds on every round, and the list is only used on this thread.
 */
package com.lorbeto.appicon;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

class ThumbnailWorker extends HandlerThread implements Handler.Callback {
    private static final int MESSAGE_LOAD_IMAGES = 0;
    private final ArrayList<Long> pendingIds = new ArrayList<Long>();

    private Handler handler;
    private final ContentResolver resolver;
    final ThumbnailLoader2 owner;

    public ThumbnailWorker(ThumbnailLoader2 loader, ContentResolver cr) {
        super("ContactPhotoLoader");
        owner = loader;
        resolver = cr;
    }

    /**
     * OPTIONS_RECYCLE_INPUT recycles the fetched mini thumbnail after it is cropped and scaled to
     * the owner's size.
     */
    private Bitmap loadImageThumbnail(long id) {
        Bitmap source = MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        return ThumbnailUtils.extractThumbnail(source, owner.thumbWidth, owner.thumbHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Any exception from the video lookup becomes a null source, for which extractThumbnail
     * returns null.
     */
    private Bitmap loadVideoThumbnail(long id) {
        Bitmap source = null;
        try {
            source = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            source = null;
        }
        return ThumbnailUtils.extractThumbnail(source, owner.thumbWidth, owner.thumbHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Loads thumbnails for the media ids stored in the pendingIds list.
     * Runs on the worker thread.
     */
    private void processQueue() {
        owner.fillPendingIds(pendingIds);
        int count = pendingIds.size();

        // An empty claim ends the round, and handleMessage still posts message 2.
        if (count == 0) return;

        final int IMG_COUNT = count;
        for (int i = 0; i < IMG_COUNT; i++) {
            // Index 0 is read every time because the finally block removes each processed id.
            Long id = pendingIds.get(0);
            try {
                Bitmap bitmap = null;
                // Types 10 and 11 load image and video thumbnails, 12 decodes the full image at
                // screen size, and 13 loads album art. Any other type delivers null, so the view
                // settles on the placeholder.
                if(owner.mediaType == 10) {
                    bitmap = loadImageThumbnail(id.longValue());
                }else if(owner.mediaType == 11) {
                    bitmap = loadVideoThumbnail(id.longValue());
                }else if(owner.mediaType == 12) {
                    int w  = com.lorbeto.core.storage2.DisplayUtils.getScreenWidth(owner.context);
                    int h = com.lorbeto.core.storage2.DisplayUtils.getScreenHeight(owner.context);
                    bitmap = owner.loadBitmapById(id.longValue() , w, h, resolver);

                }else if(owner.mediaType == 13) {
                    bitmap = loadAlbumArt(id.longValue(),owner.context);

                }
                //缓存获取到的bs
                ThumbnailLoader2.deliverBitmap(owner, id, bitmap);
            } catch (OutOfMemoryError e) {
                // Delivery is skipped and the entry stays in state 1; the next flush resets it to
                // 0 and requests it again.
                e.printStackTrace();
            } finally {
                pendingIds.remove(id);
            }
        }

            // Any ids still listed are cached with no bitmap so their views settle on the
            // placeholder.
            count = pendingIds.size();
        for (int i = 0; i < count; i++) {
            ThumbnailLoader2.deliverBitmap(owner, pendingIds.get(i), null);
        }

    }

    /**
     * Reads the bounds of the album art, then decodes it with computeSampleSize aiming at 50
     * pixels. A missing file returns null, and the descriptor is closed in every case.
     */
    public Bitmap loadAlbumArt(long albumid, Context ctx) {

        Bitmap bm = null;
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                albumid);

        ParcelFileDescriptor pfd = null;
        try {
            pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, options);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = ThumbnailLoader2.computeSampleSize(options, 50);
                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
            }
        } catch (FileNotFoundException e) {
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                }
            }
        }

        return bm;
    }

    /**
     * Posts a message to the background thread to start loading thumbnails.
     */
    public void requestLoad() {
        // The handler is created on first use because getLooper() needs the thread to have been
        // started, which the owner does before calling.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        handler.sendEmptyMessage(MESSAGE_LOAD_IMAGES);
    }

    @Override
    public boolean handleMessage(Message msg) {
        processQueue();
        owner.handler.sendEmptyMessage(2);
        return true;
    }
}
