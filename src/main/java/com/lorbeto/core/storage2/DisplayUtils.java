package com.lorbeto.core.storage2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and unit conversions, read from the given context's display metrics on each call.
 * The dp/dip names all convert density-independent pixels to whole pixels, rounded.
 */
public class DisplayUtils {

    /**
     * The metrics are read on each call, so there is nothing to prepare.
     */
    public static void init(Context context) {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The screen's orientation, as Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE.
     */
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
