/*
 * Keeps the local user's nickname in AppPreferences and the avatar as PNG bytes in the "user"
 * table through HistoryManager. saveAvatar first tries to update the row whose _key matches the
 * device id, and inserts a new row only when no row was updated. getDisplayName and getDeviceName
 * build a fallback name from the Google account name or the device model. initProfile stores that
 * device name first and then draws a letter avatar from it, because createDefaultAvatar reads the
 * nickname that was just saved.
 */
package com.lorbeto.setname;

import com.lorbeto.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.intent.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class AvatarUtil {

    /**
     * Returns true only when the new name differs from the stored nickname and setNickname reports
     * success. An equal name returns false without writing.
     */
    public static boolean updateName(String name) {
        String originName = AppPreferences.getNickname();
        if (!TextUtils.equals(originName, name)) {
            return AppPreferences.setNickname(name);
        }
        return false;
    }

    public static void saveAvatar(String deviceId, Bitmap avatarBmp) {
        // The key is quoted with sqlEscapeString for the where clause. When the update touches no
        // rows, the insert path compresses and then recycles the bitmap. When a row was updated,
        // the update passed saveBmp false, so the bitmap is recycled here instead.
        if (updateAvatar(avatarBmp, "_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(deviceId)), false) <= 0) {
            saveAvatarToDb(deviceId, avatarBmp);
        } else if (avatarBmp != null && !avatarBmp.isRecycled()) {
            avatarBmp.recycle();
        }
    }

    /**
     * The clause is a where clause, and the result is the row count returned by updateUser.
     */
    private static int updateAvatar(Bitmap bmp, String clause, boolean saveBmp) {
        return HistoryManager.getInstance().updateUser(buildAvatarValues(bmp, saveBmp), clause);
    }

    private static void saveAvatarToDb(String deviceId, Bitmap avatarBmp) {
        HistoryManager.getInstance().insertUser(createAvatarValues(deviceId, avatarBmp, true));
    }

    /**
     * An empty device id leaves out the _key column, so an update changes only the stored image.
     */
    private static ContentValues buildAvatarValues(Bitmap bmp, boolean saveBmp) {
        return createAvatarValues("", bmp, saveBmp);
    }

    private static ContentValues createAvatarValues(String deviceId, Bitmap bmp, boolean saveBmp) {
        ContentValues cv = new ContentValues();
        cv.put("_value", compressToPng(bmp, saveBmp));
        if (!TextUtils.isEmpty(deviceId)) {
            cv.put("_key", deviceId);
        }
        return cv;
    }

    /**
     * The bitmap must not be null, because compress runs before recycleBitmap's null check. The
     * bitmap is recycled only when saveBmp is true.
     */
    private static byte[] compressToPng(Bitmap bitmap, boolean saveBmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] avatarBuf = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycleBitmap(bitmap, saveBmp);
        return avatarBuf;
    }

    private static void recycleBitmap(Bitmap bitmap, boolean saveBmp) {
        if (bitmap != null && saveBmp) {
            bitmap.recycle();
        }
    }

    /**
     * An empty nickname falls back to the device name. "unknown", in any case, becomes the short
     * string resource, and a name of 13 or more characters becomes the longer resource.
     */
    public static String getDisplayName() {
        String displayName = AppPreferences.getNickname();
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        displayName = getDeviceName();
        if ("unknown".equalsIgnoreCase(displayName)) {
            return AppContext.getContext().getString(R.string.name_vivi_short);
        }
        if (displayName.length() >= 13) {
            return AppContext.getContext().getString(R.string.name_vivi);
        }
        return displayName;
    }

    /**
     * Tries the Google account name first, then the model with spaces removed, then a fixed
     * fallback. It keeps only the part before '@' and cuts the result to 12 characters, so
     * "ABCDEFGHIJKLMNOP" becomes "ABCDEFGHIJKL".
     */
    public static String getDeviceName() {
        String deviceName = AppUtils.getGoogleAccountName(LorbeToApplication.getInstance());
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL.replace(" ", "");
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "Sharek";
        }

        if ("bbk".equalsIgnoreCase(deviceName) || "bbg".equalsIgnoreCase(deviceName)) {
            deviceName = "vivo";
        }

        try {
            // For a name made only of '@' characters, split returns an empty array, the exception
            // is caught and the name is kept. A name that starts with '@' becomes empty.
            deviceName = deviceName.split("@")[0];
        } catch (Exception e) {}

        if (deviceName.length() > 12) deviceName = deviceName.substring(0, 12);
        return deviceName;
    }

    /**
     * Writes the device name only when no nickname is stored, so a nickname the user chose is
     * never overwritten.
     */
    public static void ensureDeviceName() {
        if (TextUtils.isEmpty(AppPreferences.getNickname())) {
            saveDeviceName();
        }
    }

    /**
     * The nickname must be saved before the avatar is created, since the letter comes from the
     * stored nickname.
     */
    public static void initProfile(Context context) {
        saveDeviceName();
        createAvatarFromName(context);
    }

    private static void saveDeviceName() {
        AppPreferences.setNickname(getDeviceName());
    }

    private static void createAvatarFromName(Context context) {
        // Without a device id no avatar row is inserted.
        String deviceId = AppPreferences.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            Bitmap bitmap = createDefaultAvatar(context);
            if (null != bitmap) {
                saveAvatarToDb(deviceId, bitmap);
            }
        }
    }

    /**
     * The size is half of the context_menu_item_height dimension. The nickname must be non-empty,
     * or charAt(0) throws. The first character is upper-cased in the default locale.
     */
    private static Bitmap createDefaultAvatar(Context context) {
        String name = AppPreferences.getNickname();
        int bitmapX = (int) (context.getResources().getDimension(R.dimen.context_menu_item_height) / 2f);
        String firstLetter = "" + name.charAt(0);
        firstLetter = firstLetter.toUpperCase(Locale.getDefault());
        if (TextUtils.isEmpty(firstLetter)) firstLetter = "X";
        return new LetterAvatarBuilder(context).build(bitmapX, firstLetter);
    }
}
