package com.lorbeto.event;

/**
 * Tells which main page is now current.
 */
public class FragmentChangeEvent {
    private int currrentFragmentId;

    public FragmentChangeEvent(int currrentFragmentId) {
        this.currrentFragmentId = currrentFragmentId;
    }

    public int getCurrrentFragmentId() {
        return currrentFragmentId;
    }
}
