/*
 * UI-thread step that hides the opening and start layouts and makes the start button invisible
 * while it keeps its layout space. It then shows the progress wheel and reveals the panel, with
 * ShowPanelAnimListener handling the end.
 */
package com.lorbeto.ui.fragment;

import android.view.View;

class ShowPanelRunnable implements Runnable{
    final PollTimerTask poll;

    ShowPanelRunnable(PollTimerTask poll) {
        this.poll = poll;
    }

    @Override
    public void run() {
        poll.fragment.openingLayout.setVisibility(View.GONE);
        poll.fragment.startLayout.setVisibility(View.GONE);
        poll.fragment.startButton.setVisibility(View.INVISIBLE);
        poll.fragment.progressWheel.setVisibility(View.VISIBLE);
        poll.fragment.revealView.show(poll.fragment.revealView, new ShowPanelAnimListener(this));
    }
}
