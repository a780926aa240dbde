package com.lorbeto.core;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. SplashActivity calls init
 * first; until then every getter returns null.
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
