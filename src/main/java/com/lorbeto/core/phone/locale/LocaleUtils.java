package com.lorbeto.core.phone.locale;

import java.util.Locale;

/**
 * locale related utils
 */
public class LocaleUtils {
    public static String localeCode = buildLocaleCode();

    public static String buildLocaleCode() {
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * check if current locale is zh-cn
     */
    public static boolean isChineseChina() {
        return localeCode != null && localeCode.toLowerCase().startsWith("zh-cn");
    }

    /**
     * check if current locale is it-XX(Italian)
     */
    public static boolean isItalian() {
        return localeCode != null && localeCode.toLowerCase().startsWith("it-");
    }

    public static boolean isPersian() {
        return localeCode != null && localeCode.toLowerCase().startsWith("fa-");
    }

    /**
     * check if current locale is fr-XX(french)
     */
    public static boolean isFrench() {
        return localeCode != null && localeCode.toLowerCase().startsWith("fr-");
    }

    public static boolean isArabic() {
        return localeCode != null && localeCode.toLowerCase().startsWith("ar-");
    }

    /**
     * check if current locale is es-XX(Spanish)
     */
    public static boolean isSpanish() {
        return localeCode != null && localeCode.toLowerCase().startsWith("es-");
    }
}
