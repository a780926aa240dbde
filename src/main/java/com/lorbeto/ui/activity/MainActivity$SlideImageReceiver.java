/*
 * Sends an image to the connected peer when a broadcast carries its id and path. With no connected
 * client it only shows a toast, and a broadcast without extras sends nothing. The activity field
 * must be set before a broadcast arrives.
 */
package com.lorbeto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.views.ConnectState;

public class MainActivity$SlideImageReceiver extends BroadcastReceiver {
    MainActivity activity;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectState.CURRENT_STATE != ConnectState.STATE.STATE_CONNECTED) {
            Toast.makeText(activity, R.string.no_connected_client, Toast.LENGTH_LONG).show();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id reads as -1, and a missing path arrives as null.
            long imageId = extras.getLong("image_id", -1L);
            String imagePath = extras.getString("image_path");
            Logger.debug("MainActivity", "need send image id is " + imageId + " ,path=" + imagePath);
            activity.sendImageToPeer(imagePath, imageId);
        }
    }
}
