package com.lorbeto.views.piechart;

import android.content.res.Resources;

/**
 * Converts chart sizes from dp to pixels. init must run before the first conversion.
 */
public class DeviceUtils {
    private static float density = 1f;

    public static void init(Resources res) {
        density = res.getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp) {
        return dp * density;
    }
}
