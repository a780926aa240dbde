/*
 * Every method has an empty body, so calls to it have no effect whatever Context or text they
 * receive.
 */
package com.lorbeto.core.storage2;

import android.content.Context;

public class NoOpLogger {

    private static final String TAG = NoOpLogger.class.getSimpleName();

    public static void start(Context ctx) {

    }

    public static void logInfo(Context ctx, String s) {

    }

    public static void logDebug(String s) {

    }

    public static void stop(Context ctx) {

    }

    public static void logWarning(Context ctx, String s) {

    }

    public static void logError(String s) {

    }

    public static void logEvent(Context ctx, String s) {

    }

    public static void logTrace(Context ctx, String s) {

    }
}
