package com.lorbeto.appicon;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.ProfileContract;

/**
 * Shows the avatars saved in the profile table, keyed by the device's key (its IMEI or device
 * id), with the placeholder for a key that has none.
 */
public class IconLoader extends ThumbnailLoader {

    public IconLoader(Context context, int placeholderResId) {
        super(context, placeholderResId, TYPE_IMAGE);
    }

    @Override
    Bitmap loadBitmap(String key) {
        return AppPreferences.decodeCursorBitmap(context.getContentResolver().query(
                ProfileContract.CONTENT_URI, new String[] { "_value" }, "_key=?",
                new String[] { key }, null));
    }
}
