/*
 * Opens MainActivity from the activity's context and then closes the name screen.
 */
package com.lorbeto.setname;

import com.lorbeto.R;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lorbeto.ui.activity.MainActivity;

class OpenMainRunnable implements Runnable {

    final NameSetActivity activity;

    OpenMainRunnable (NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run () {
        try {
            // The finally block deletes the temporary photo and closes this screen even when the start
            // fails.
            Intent i = new Intent(activity.context, MainActivity.class);
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            activity.deleteTempPhoto();
            activity.finish();
            // Runs right after finish so the leaving screen fades out with no incoming animation.
            activity.overridePendingTransition(R.anim.nothing, R.anim.fade_out);
        }
    }
}
