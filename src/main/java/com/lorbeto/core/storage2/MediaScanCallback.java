/*
 * Receives connection and scan events for one file and disconnects when the scan is done.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.lorbeto.core.log.Logger;

import java.io.File;

public class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {
    private final File file;
    private final Context context;
    private MediaScannerConnection connection = null;

    public MediaScanCallback(File f, Context c) {
        this.file = f;
        this.context = c;
    }

    public void setConnection(MediaScannerConnection connect) {
        connection = connect;
    }

    /**
     * Needs setConnection to have run already, because connection is used here without a check.
     */
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    public void onScanCompleted(String path, Uri uri) {
        Logger.debug(MediaFileScanner.TAG, "scan---Finished scanning!" + uri);
        connection.disconnect();

        // A result URI containing video, audio or images, on SDK 14 or later, also triggers a scan
        // of the marker test file.
        if (uri != null && (uri.toString().contains("video") || uri.toString().contains("audio") || uri.toString().contains("images"))) {
            if (Build.VERSION.SDK_INT >= 14) {
                MediaFileScanner.scanTestFile(context);
            }

        }
    }
}
