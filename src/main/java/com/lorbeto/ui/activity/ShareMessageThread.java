/*
 * Background thread that builds the activity's JSON with buildMagicJson and posts it with
 * HttpPoster to port 6789 of the given address. If the JSON cannot be built, the error is logged
 * and nothing is sent.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.HttpPoster;

import org.json.JSONException;

class ShareMessageThread extends Thread {
    final MainActivity activity;

    final String ipAddress;

    ShareMessageThread(MainActivity activity, String ipAddress) {
        this.activity = activity;
        this.ipAddress = ipAddress;
    }

    @Override
    public void run() {
        try {
            String jsonstring = activity.buildMagicJson();
            HttpPoster.post("http://" + ipAddress
                    + ":6789/waiter/shareSomethingOnMessage", jsonstring);
        } catch (JSONException e) {
            Logger.error("MainActivity","when get MagicJson,throws JSONException " + e);
        }
    }
}
