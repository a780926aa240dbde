package com.lorbeto.importdata.event;

/**
 * Colours the status bar; with a from colour the change is animated, without it fromColor is -1.
 */
public class StatusBarEvent {
    private int fromColor = -1;
    private int toColor;

    public StatusBarEvent(int toColor) {
        this.toColor = toColor;
    }

    public StatusBarEvent(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    public int getFromColor() {
        return fromColor;
    }

    public int getToColor() {
        return toColor;
    }
}
