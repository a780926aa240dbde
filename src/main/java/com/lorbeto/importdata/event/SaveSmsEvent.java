package com.lorbeto.importdata.event;

/**
 * Progress of saving the imported messages.
 */
public class SaveSmsEvent extends SaveProgressEvent {

    public SaveSmsEvent(int finishedCount, int totalCount) {
        super(finishedCount, totalCount, false, null);
    }

    public SaveSmsEvent(int finishedCount, int totalCount, boolean end, String result) {
        super(finishedCount, totalCount, end, result);
    }
}
