/*
 * Forwards a tap on the save control to the receiving activity, which moves the received image
 * into the image folder and exits.
 */
package com.lorbeto.ui.activity.slide;

import android.view.View;

/**
 * Action when click on Save
 */
class SaveClickListener implements View.OnClickListener {

    final SlideReceiveImgActivity activity;

    /**
     *
     * @param activity ctx
     */
    SaveClickListener(final SlideReceiveImgActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveAndExit();
    }
}
