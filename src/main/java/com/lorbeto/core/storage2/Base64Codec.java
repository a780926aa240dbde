package com.lorbeto.core.storage2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 decode and encode tool functions.
 */

public class Base64Codec {


    /**
     * Use UTF-8 decode the given base 64 string content.
     *
     * @param str base64 content.
     * @return decoded UTF-8 string.
     */
    public static String decodeBase64(String str) {
        // Decodes with the URL-safe alphabet. An unsupported charset yields "".
        String base64Name = "";
        try {
            base64Name = new String(Base64.decode(str, Base64.URL_SAFE), "utf-8");
        } catch (UnsupportedEncodingException ignore) {
            ignore.printStackTrace();
        }
        return base64Name;
    }

    /**
     * Encode string as base 64 string.
     * @param str string to be encoded.
     * @return base64 string
     */
    public static String encodeBase64(String str) {
        // Null or empty input gives "". getBytes() uses the platform default charset, while
        // decoding reads UTF-8.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // URL_SAFE without NO_WRAP also adds line breaks, including a trailing newline.
            return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE);
        }
    }
}
