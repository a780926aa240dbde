/*
 * Queued on the UI thread after an access point start fails. It dismisses the fragment's reveal
 * view and hands the end of that animation to DismissAnimatorListener.
 */
package com.lorbeto.ui.fragment;

class PcConnectDismissRunnable implements Runnable {
    final PcConnectStartRunnable parent;

    PcConnectDismissRunnable(PcConnectStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.holder.fragment.revealView.dismiss(new DismissAnimatorListener(this));
    }

}
