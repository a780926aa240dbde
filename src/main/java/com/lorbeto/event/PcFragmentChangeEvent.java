package com.lorbeto.event;

/**
 * Asks for the PC connection page with the given id.
 */
public class PcFragmentChangeEvent {
    private int currrentFragmentId;

    public PcFragmentChangeEvent(int currrentFragmentId) {
        this.currrentFragmentId = currrentFragmentId;
    }

    public int getCurrrentFragmentId() {
        return currrentFragmentId;
    }
}
