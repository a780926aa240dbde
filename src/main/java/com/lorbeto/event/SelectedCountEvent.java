package com.lorbeto.event;

/**
 * How many items the current page has selected for sending.
 */
public class SelectedCountEvent {
    private int count;

    public SelectedCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
