package com.lorbeto.importdata.event;

/**
 * Progress of saving the imported contacts.
 */
public class SaveContactEvent extends SaveProgressEvent {

    public SaveContactEvent(int finishedCount, int totalCount) {
        super(finishedCount, totalCount, false, null);
    }

    public SaveContactEvent(int finishedCount, int totalCount, boolean end, String result) {
        super(finishedCount, totalCount, end, result);
    }
}
