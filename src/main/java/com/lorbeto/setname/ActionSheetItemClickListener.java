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
     * 0 picks a default avatar, 1 takes a photo, 2 dismisses the dialog and picks a photo. Other
     * ids are ignored.
     */
    @Override
    public void onClick(int itemId) {
        switch (itemId) {
            case 0:
                activity.pickDefaultAvatar();
                return;
            case 1:
                if (activity.photoFile == null) {
                    // Created lazily in the external storage root. A file already set is reused.
                    activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.getPhotoFileName());
                }
                activity.takePhoto();
                return;
            case 2:
                activity.dismissDialog();
                if (activity.photoFile == null) {
                    activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.getPhotoFileName());
                }
                activity.pickPhoto();
                return;
            default:
                return;
        }
    }
}
