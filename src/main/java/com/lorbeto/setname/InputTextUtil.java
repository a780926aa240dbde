/*
 * Checks typed names: only ASCII letters, digits and CJK characters are allowed, and the empty
 * string counts as valid.
 */
package com.lorbeto.setname;

import java.util.regex.Pattern;

public class InputTextUtil {

    public static boolean containsChinese(CharSequence sequence) {
        // The byte-length check rejects pure single-byte text early, before the regex runs.
        return sequence.toString().getBytes().length != sequence.length() && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(sequence).find();
    }

    public static boolean isValidName(CharSequence sequence) {
        return sequence.toString().matches("[\\p{Alnum}\\u4e00-\\u9fa5]*");
    }
}
