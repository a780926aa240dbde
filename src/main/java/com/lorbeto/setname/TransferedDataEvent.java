/*
 * Carries totals from a transfer: file count, byte size, number of people and a request code. All
 * four are set only in the constructor and have no setters.
 */
package com.lorbeto.setname;

public class TransferedDataEvent {

    private int transferedFilesCount;
    private long transferedFilesSize;
    private int transferedPeople;
    private int requestCode;

    public TransferedDataEvent(int transferedFilesCount, long transferedFilesSize, int transferedPeople, int requestCode) {
        this.transferedFilesCount = transferedFilesCount;
        this.transferedFilesSize = transferedFilesSize;
        this.transferedPeople = transferedPeople;
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getTransferedFilesCount() {
        return transferedFilesCount;
    }

    public long getTransferedFilesSize() {
        return transferedFilesSize;
    }

    public int getTransferedPeople() {
        return transferedPeople;
    }
}
