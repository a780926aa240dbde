package com.lorbeto.core.pc.network;

import com.lorbeto.core.log.Logger;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.HttpContext;

/**
 * Reports failed requests to the PC side to the log, with the request's URLs and cookies.
 */
public class NetworkChecker {

    private static final String TAG = "NetworkChecker";

    /**
     * The session's cookies as name=value pairs joined by "; ", or "" when it holds none.
     */
    public static String dumpCookies(HttpContext context) {
        StringBuilder builder = new StringBuilder();
        Object store = context.getAttribute("http.cookie-store");
        if (store instanceof CookieStore) {
            for (Cookie cookie : ((CookieStore) store).getCookies()) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return builder.toString();
    }

    public static String buildDebugReport(String requestUrl, String currentUrl, String cookies, String message) {
        return message + " [request=" + requestUrl + ", current=" + currentUrl + ", cookies=" + cookies + "]";
    }

    public static void logNetworkError(Exception e, String where, String report) {
        Logger.error(TAG, where + ": " + e + " " + report);
    }
}
