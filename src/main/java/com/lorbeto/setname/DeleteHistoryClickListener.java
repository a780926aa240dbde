/*
 * Marks every row behind ProfileContract.CONTENT_URI as deleted, with no selection, rather than
 * removing the rows. It then empties the in-memory user list, resets the user counter to 0 and
 * refreshes the list, but only once the adapter exists.
 */
package com.lorbeto.setname;

import android.content.ContentValues;
import android.view.View;

import com.lorbeto.core.provider.ProfileContract;

class DeleteHistoryClickListener implements View.OnClickListener {

    private final NameSetActivity activity;
    DeleteHistoryClickListener(NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.userAdapter != null) {
            ContentValues cv = new ContentValues();
            cv.put("deleted", 1);
            activity.getContentResolver().update(ProfileContract.CONTENT_URI, cv, null, null);
            activity.users.clear();
            activity.otherSizeView.playNumber(0.0d);
            activity.userAdapter.notifyDataSetChanged();
        }
    }
}
