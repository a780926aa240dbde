package com.lorbeto.importdata.event;

/**
 * Shows the export's progress dialog with a string resource, or hides it.
 */
public class ExportingDialogEvent {
    private boolean show;
    private int text;

    public ExportingDialogEvent(boolean show, int text) {
        this.show = show;
        this.text = text;
    }

    public boolean needShow() {
        return show;
    }

    public int getText() {
        return text;
    }
}
