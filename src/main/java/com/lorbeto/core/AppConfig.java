package com.lorbeto.core;

/**
 * Which part of the app the user is in: the main sharing screen, the PC connection, or the
 * phone exchange (replicate). The main screen's dialogs and friend bar act on hotspot and friend
 * events only in main mode, the exchange pages only in exchange mode.
 */
public class AppConfig {

    private static final int MODE_MAIN = 0;
    private static final int MODE_PC = 1;
    private static final int MODE_REPLICATE = 2;

    private static volatile int mode = MODE_MAIN;

    public static void enterMainMode() {
        mode = MODE_MAIN;
    }

    public static void enterPcMode() {
        mode = MODE_PC;
    }

    public static void enterReplicateMode() {
        mode = MODE_REPLICATE;
    }

    public static boolean isActive() {
        return mode == MODE_MAIN;
    }

    public static boolean isExchangeActive() {
        return mode == MODE_REPLICATE;
    }

}
