/*
 * Classifies the default locale by the language part of a "language-country" string such as
 * "pt-BR".
 */
package com.lorbeto.core.storage2;

import java.util.Locale;

public class LocaleUtil {
    public static String getLocale() {
        Locale l = Locale.getDefault();
        // With no country the result ends in a bare hyphen, such as "fr-", which still matches the
        // prefix checks below.
        return String.format("%s-%s", l.getLanguage(), l.getCountry());
    }

    public static boolean isPortuguese() {
        String locale = getLocale();
        if (locale != null) {
            locale = locale.toLowerCase();
            if (locale.startsWith("pt-")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIndonesian() {
        String locale = getLocale();
        if (locale != null) {
            locale = locale.toLowerCase();
            // Only the language code "in" matches, so a locale that reports "id-ID" returns false.
            if (locale.startsWith("in-")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFrench() {
        String locale = getLocale();
        if (locale != null) {
            locale = locale.toLowerCase();
            if (locale.startsWith("fr-")) {
                return true;
            }
        }
        return false;
    }

}
