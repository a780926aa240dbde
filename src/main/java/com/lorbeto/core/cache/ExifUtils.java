package com.lorbeto.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.lorbeto.core.storage2.photo.cache.ImageIoUtils;

import java.io.IOException;

/**
 * Loads photo files decoded down to the loader's size and turned upright by their exif
 * orientation.
 */
public abstract class ExifUtils extends ImageLoader2 {
    protected int imageWidth;
    protected int imageHeight;

    protected ExifUtils(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        return decodeSampledBitmap(String.valueOf(data), imageWidth, imageHeight);
    }

    /**
     * The clockwise turn in degrees (0, 90, 180 or 270) that shows the photo upright; 0 when the
     * file has no orientation or can't be read.
     */
    public static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the file upright at the largest power-of-two reduction that keeps both sides at
     * least the asked size. Example: 4000x3000 asked for 500x500 decodes at 1/4, to 1000x750.
     * Returns null when the file is no image or memory runs out.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int rotation = getRotation(path);
        boolean turned = rotation == 90 || rotation == 270;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        options.inSampleSize = calculateInSampleSize(width, height, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return ImageIoUtils.rotate(BitmapFactory.decodeFile(path, options), rotation);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
