/*
 * Forwards a tap on the delete control to the receiving activity, which removes the current
 * received file and closes the screen.
 */
package com.lorbeto.ui.activity.slide;

import android.view.View;

/**
 * Action when click on Delete
 */
class DeleteClickListener implements View.OnClickListener {

    final SlideReceiveImgActivity activity;

    /**
     *
     * @param activity ctx
     */
    DeleteClickListener(final SlideReceiveImgActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.deleteCurrentFile();
    }
}
