package com.lorbeto.setname;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a default avatar: a letter in white on a coloured disc. The colour follows the letter, so
 * one name always gets the same avatar.
 */
class LetterAvatarBuilder {

    private static final int[] COLORS = {
            Color.rgb(0, 150, 136), Color.rgb(243, 108, 96), Color.rgb(63, 81, 181),
            Color.rgb(255, 152, 0), Color.rgb(156, 39, 176), Color.rgb(76, 175, 80)};

    LetterAvatarBuilder(Context context) {
    }

    /**
     * A size by size bitmap with the letter centred on the disc.
     */
    Bitmap build(int size, String letter) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLORS[(letter.hashCode() & Integer.MAX_VALUE) % COLORS.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(letter, size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        return bitmap;
    }
}
