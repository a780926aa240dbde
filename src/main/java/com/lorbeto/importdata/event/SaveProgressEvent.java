package com.lorbeto.importdata.event;

/**
 * Progress of saving one kind of imported data: finished of total, or the end with its result
 * ("1" for success). Each kind posts its own subclass.
 */
public abstract class SaveProgressEvent {
    private int finishedCount;
    private int totalCount;
    private boolean end;
    private String result;

    protected SaveProgressEvent(int finishedCount, int totalCount, boolean end, String result) {
        this.finishedCount = finishedCount;
        this.totalCount = totalCount;
        this.end = end;
        this.result = result;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isEnd() {
        return end;
    }

    public String getResult() {
        return result;
    }
}
