package com.lorbeto.core.storage2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanUtils {

    /**
     * Find all of the given plain text keywords in a string and highlight them
     * with a given color.
     * @param color
     * @param str
     * @param keywords
     */
    public static CharSequence colorKeywords(int color, String str, String... keywords) {
        // Only the first occurrence of each keyword is marked, since indexOf is called once per
        // keyword. Example: "hello world" with "world" marks 6 to 11.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int i;
        for (i = 0; i < keywords.length; i++) {
            int keywordStartIndex = str.indexOf(keywords[i]);
            int keywordEndIndex = keywordStartIndex + keywords[i].length();
            // An empty keyword matches at 0 with a zero-length range, which setSpan rejects for
            // exclusive spans.
            if (keywordStartIndex >= 0)
                colorRange(ssb, color, keywordStartIndex, keywordEndIndex);
        }
        return ssb;
    }

    /**
     * Find all of the given plain text keywords in a string and set them as bold
     * and given color.
     * @param color
     * @param str
     * @param keywords
     */
    public static CharSequence colorAndBoldKeywords(int color, String str, String... keywords) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int i;
        for (i = 0; i < keywords.length; i++) {
            // Same search as colorKeywords: the first occurrence only, with color and bold on the
            // same range.
            int keywordStartIndex = str.indexOf(keywords[i]);
            int keywordEndIndex = keywordStartIndex + keywords[i].length();
            if (keywordStartIndex >= 0) {
                colorRange(ssb, color, keywordStartIndex, keywordEndIndex);
                boldRange(ssb, keywordStartIndex, keywordEndIndex);
            }
        }
        return ssb;
    }

    /**
     * Bold the given plain text position range.
     * @param ssb
     * @param start
     * @param end
     */
    public static void boldRange(SpannableStringBuilder ssb, int start, int end) {
        // Exclusive at both ends, so text inserted at either edge does not take the style.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Wrap text in a given plain text position range with color.
     * @param ssb
     * @param color
     * @param start
     * @param end
     */
    private static void colorRange(SpannableStringBuilder ssb, int color, int start, int end) {
        ssb.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
