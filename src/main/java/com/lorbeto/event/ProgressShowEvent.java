package com.lorbeto.event;

/**
 * Shows or hides the transfer progress page.
 */
public class ProgressShowEvent {
    private boolean show;

    public ProgressShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
