package com.lorbeto.importdata;

/**
 * Tracks two progress counters and whether they are equal.
 */
public class ExchangeCounter {
    /**
     * Static and shared by all callers.
     */
    public static int doneCount = 0;
    public static int totalCount = 0;

    public static void resetCounts() {
        doneCount = 0;
        totalCount = 0;
    }

    public static boolean isComplete() {
        // True after resetCounts, since 0 equals 0.
        return doneCount == totalCount;
    }
}
