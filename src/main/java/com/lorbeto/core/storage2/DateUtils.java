/*
 * Formats epoch milliseconds as date strings with Android's DateFormat. Also converts yyyy-MM-dd
 * text into the default locale's long date style.
 */
package com.lorbeto.core.storage2;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public final static String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Get formatted date time.
     *
     * @param dateInMillis
     */
    public static String formatDateTime(long dateInMillis) {
        return formatDate(dateInMillis, "yyyy/MM/dd kk:mm");
    }


    /**
     * Get formatted date.
     * @param dateInMillis
     * @param format
     */
    public static String formatDate(long dateInMillis, String format) {
        // DateFormat.format interprets the pattern against the device's default time zone.
        return DateFormat.format(format, dateInMillis).toString();
    }

    public static String reformatDate(String rawDateStr) {

        String reformattedStr = rawDateStr;
        java.text.DateFormat appDateFormat =java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
        // Parsed with the default locale, in the pattern also used by DATE_PATTERN.
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        try {
            Date date = sourceDateFormat.parse(rawDateStr);
            reformattedStr = appDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return reformattedStr;
    }
}
