/*
 * Handles the positive button of a dialog on the image detail screen. It swaps the pager for the
 * loading bar, then deletes the current image and reports the source type, in that order.
 */
package com.lorbeto.ui.activity;

import android.view.View;

import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

class PcImageDetailDialogCallback extends MaterialDialog.ButtonCallback {
    final PcImageDetailActivity activity;

    PcImageDetailDialogCallback(PcImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.viewPager.setVisibility(View.GONE);
        activity.deleteCurrentImage();
        activity.reportSourceType();
    }
}
