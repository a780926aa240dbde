package com.lorbeto.importdata.event;

/**
 * Progress of saving the imported call log.
 */
public class SavePhonecallEvent extends SaveProgressEvent {

    public SavePhonecallEvent(int finishedCount, int totalCount) {
        super(finishedCount, totalCount, false, null);
    }

    public SavePhonecallEvent(int finishedCount, int totalCount, boolean end, String result) {
        super(finishedCount, totalCount, end, result);
    }
}
