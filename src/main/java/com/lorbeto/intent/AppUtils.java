/*
 * Collects static Android helpers for pixel conversion, locale checks, date formatting, manifest
 * meta-data lookup, URL path encoding, status bar translucency, and detecting the Play Store and a
 * Google account. The static initializer sets datePattern once at class load through
 * isSimplifiedChinese and getLocaleTag, so a later locale change does not update it. getMetaValue
 * and getChannelIfEnabled each read the application's meta-data bundle on their own. hasFtChannel
 * and getUmengChannel are thin wrappers over them, and getGoogleAccountName queries accounts only
 * after hasPlayStore succeeds.
 */
package com.lorbeto.intent;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;

import com.lorbeto.core.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Utilities for Android App
 */
@SuppressLint("DefaultLocale")
public class AppUtils {
    public static long timestamp;
    public static String datePattern;

    static {
        // Runs once when the class loads and reads the default locale at that moment. A simplified
        // Chinese locale gets the year-month-day pattern with Chinese unit characters, and every
        // other locale gets the slash form.
        if (isSimplifiedChinese())
            datePattern = "yyyy\u5e74MM\u6708dd\u65e5"; //简体中文
        else
            datePattern = "yyyy/MM/dd";
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density
        // 2.75 and dp 10 give 27.5 + 0.5 = 28.0, so 28.
        int px = (int) (scale * dp + 0.5f);
        return px;
    }

    public static String getLocaleTag() {
        Locale curLocale = Locale.getDefault();
        // Gives tags such as "fr-FR" or "zh-CN". A locale with no country yields "fr-", which
        // still matches the "fr-" prefix checks below but never matches "zh-cn".
        return String.format("%s-%s", curLocale.getLanguage(), curLocale.getCountry());
    }

    public static String formatDate(long dateInMillis, String pattern) {
        return DateFormat.format(pattern, dateInMillis).toString();
    }

    /**
     * Returns "" when the package lookup fails or the manifest has no meta-data. The string value
     * wins, and numbers fall back through getInt, which returns 0 for a missing key, so an absent
     * key gives "0" rather than "".
     */
    public static String getMetaValue(Context context, String key) {
        String channelStr = "";
        String temp = null;
        Bundle metaDatas = null;
        try {
            metaDatas = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("andou", "getChannel NameNotFoundException");
        }

        if (null != metaDatas) {
            temp = metaDatas.getString(key);
            if (TextUtils.isEmpty(temp)) {
                // Numeric meta-data values are stored as integers, so getString finds no string
                // for them and this branch turns the number into text.
                int tempInt = metaDatas.getInt(key);
                temp = String.valueOf(tempInt);
            }
            channelStr = temp;
        }
        return channelStr;
    }

    /**
     * Returns null unless the chosen flag is exactly 1. For example, with ft true, FT_CHANNEL 1
     * and a channel string "store", the result is "store"; with FT_CHANNEL 0 or absent, it is
     * null.
     */
    public static String getChannelIfEnabled(Context context, boolean ft) {
        String channelStr = null;

        // 检测UMENG_CHANNEL和FT_CHANNEL
        String temp = null;
        Bundle metaDatas = null;
        try {
            metaDatas = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("andou", "getChannel NameNotFoundException");
        }

        if (null != metaDatas) {
            temp = metaDatas.getString("UMENG_CHANNEL");
            if (TextUtils.isEmpty(temp)) {
                int tempInt = metaDatas.getInt("UMENG_CHANNEL");
                temp = String.valueOf(tempInt);
            }

            if (ft) {
                int ftTempInt = metaDatas.getInt("FT_CHANNEL");
                Logger.d("andou", "ft_channel is " + ftTempInt + "channel is " + temp);
                if (!TextUtils.isEmpty(temp)) {
                    // Comparing "1" with "" + ftTempInt is the same as testing the int for 1.
                    if ("1".equals("" + ftTempInt)) {
                        channelStr = temp;
                    }
                }
            } else {
                // When ft is false, the FP_SHOW flag gates the channel instead of FT_CHANNEL.
                int fpShowTempInt = metaDatas.getInt("FP_SHOW");
                if (!TextUtils.isEmpty(temp)) {
                    if ("1".equals("" + fpShowTempInt)) {
                        channelStr = temp;
                    }
                }
            }
        }
        return channelStr;
    }

    //将URL Path进行编码
    public static String encodeUrlPath(final String urlPath) {
        String encode = "";
        // With returnDelims true, slashes and spaces come back as tokens of their own, so "a b/c
        // d" becomes a, space, b, /, c, space, d and then "a%20b/c%20d". Spaces are handled here
        // because URLEncoder would turn them into "+".
        StringTokenizer tokenizer = new StringTokenizer(urlPath, "/ ", true);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.equals("/")) {
                encode += "/";
            } else if (token.equals(" ")) {
                encode += "%20";
            } else {
                try {
                    encode += URLEncoder.encode(token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return encode;
    }

    @TargetApi(19)
    public static void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the flags on the returned params does not affect the window until setAttributes
        // pushes them back.
        win.setAttributes(winParams);
    }

    public static boolean hasFtChannel(Context context) {
        // True only when FT_CHANNEL is 1 and a channel value is present.
        return !TextUtils.isEmpty(getChannelIfEnabled(context, true));
    }

    public static String getUmengChannel(Context context) {
        return getMetaValue(context, "UMENG_CHANNEL");
    }

    public static boolean isFrench() {
        String tag = getLocaleTag();
        // The tag is lowercased first, so "fr-FR" and "fr-CA" both match.
        return tag != null && tag.toLowerCase().startsWith("fr-");
    }

    public static boolean isPortuguese() {
        String tag = getLocaleTag();
        return tag != null && tag.toLowerCase().startsWith("pt-");
    }

    public static boolean hasPlayStore(Context context) {
        // 检测google play market是否存在
        return com.lorbeto.core.storage2.app.AppUtils.isInstalled(context, "com.android.vending");
    }

    public static String getGoogleAccountName(Context context) {
        // 检测是否有google账户
        String googleAccountName = "";
        // Accounts are scanned only when the Play Store package is installed. The first account of
        // type com.google wins, and the result is "" when none exists.
        if (hasPlayStore(context)) {
            Account[] accounts = AccountManager.get(context).getAccounts();

            for (Account account : accounts) {
                if (account.type.equalsIgnoreCase("com.google")) {
                    googleAccountName = account.name;
                    break;
                }
            }
        }
        return googleAccountName;
    }

    public static boolean isSimplifiedChinese() {
        String tag = getLocaleTag();
        // "zh-CN" lowercases to "zh-cn" and matches, while "zh-TW" or "zh-HK" do not.
        return tag != null && tag.toLowerCase().startsWith("zh-cn");
    }

    public static boolean isExternalStorageMounted() {
        // Storage that is mounted read-only reports a different state string, so it yields false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
