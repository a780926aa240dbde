package com.lorbeto.setname;

import android.os.Environment;

import com.lorbeto.views.AndouDialog.OnActionSheetItemClick;

import java.io.File;

class ActionSheetItemClickListener implements OnActionSheetItemClick {

    private final NameSetActivity activity;
    ActionSheetItemClickListener(NameSetActivity activity) {
        this.activity = activity;
    }

    /**
     * In the order of the sheet's items: 0 takes a photo, 1 deletes the temporary photo and picks
     * one, 2 removes the photo for the letter avatar. Other ids are ignored.
     */
    @Override
    public void onClick(int itemId) {
        switch (itemId) {
            case 2:
                activity.setNameAvatar();
                return;
            case 0:
                if (activity.photoFile == null) {
                    // Created lazily in the external storage root. A file already set is reused.
                    activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.createImageFileName());
                }
                activity.captureFromCamera();
                return;
            case 1:
                activity.deleteTempPhoto();
                if (activity.photoFile == null) {
                    activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.createImageFileName());
                }
                activity.pickFromGallery();
                return;
            default:
                return;
        }
    }
}
