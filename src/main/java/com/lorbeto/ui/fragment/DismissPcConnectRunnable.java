/*
 * Runnable that dismisses the fragment's reveal view with a listener that switches the fragment to
 * the network-unavailable view when the animation ends.
 */
package com.lorbeto.ui.fragment;

class DismissPcConnectRunnable implements Runnable {

    final PcConnectFragment fragment;

    DismissPcConnectRunnable(PcConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.revealView.dismiss(new DismissAnimationListener(this));
    }
}
