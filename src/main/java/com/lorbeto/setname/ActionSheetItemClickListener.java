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
     * 0 sets the letter avatar, 1 takes a photo, 2 deletes the temporary photo and picks one. Other
     * ids are ignored.
     */
    @Override
    public void onClick(int itemId) {
        switch (itemId) {
            case 0:
                activity.setNameAvatar();
                return;
            case 1:
                if (activity.photoFile == null) {
                    // Created lazily in the external storage root. A file already set is reused.
                    activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.createImageFileName());
                }
                activity.captureFromCamera();
                return;
            case 2:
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
