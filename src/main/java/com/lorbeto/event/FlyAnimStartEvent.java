package com.lorbeto.event;

import android.widget.ImageView;

import java.util.List;

/**
 * Starts the animation of the sent items' pictures flying to the friends' bar.
 */
public class FlyAnimStartEvent {
    private List<ImageView> move_views;

    public FlyAnimStartEvent(List<ImageView> move_views) {
        this.move_views = move_views;
    }

    public List<ImageView> getMove_views() {
        return move_views;
    }
}
