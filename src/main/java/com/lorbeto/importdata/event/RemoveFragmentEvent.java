package com.lorbeto.importdata.event;

import android.support.v4.app.Fragment;

/**
 * Asks for the fragment to be removed from the screen.
 */
public class RemoveFragmentEvent {
    private Fragment fragment;

    public RemoveFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
