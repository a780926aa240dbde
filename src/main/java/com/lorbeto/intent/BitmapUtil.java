package com.lorbeto.intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Brings avatars to one form: the centre square of the picture, cut to a circle.
 */
public class BitmapUtil {

    /**
     * Returns a new bitmap, so the caller may recycle the result without touching the source.
     * Example: a 300x200 picture gives a 200x200 circle of its middle. Null stays null.
     */
    public static Bitmap normalize(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle drawn first is the mask the picture is kept inside.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return result;
    }
}
