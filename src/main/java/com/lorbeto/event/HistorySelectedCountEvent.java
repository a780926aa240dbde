package com.lorbeto.event;

/**
 * The history page's selected entries out of all its entries.
 */
public class HistorySelectedCountEvent {
    private int count;
    private int totalHistoryCount;

    public HistorySelectedCountEvent(int count, int totalHistoryCount) {
        this.count = count;
        this.totalHistoryCount = totalHistoryCount;
    }

    public int getCount() {
        return count;
    }

    public int getTotalHistoryCount() {
        return totalHistoryCount;
    }
}
