/*
 * Asks the platform media scanner to index files through a MediaScanCallback and writes a small
 * marker file into the cache area so it can be scanned as well. Scans are only started here, and
 * results arrive later in the callback.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class MediaFileScanner {
    public static String TAG = "MediaFileScanner";

    /**
     * Writes the marker text, closes the stream and then scans the file. Returns -1 when no path
     * was obtained, otherwise the result of scanFile. A write failure is only printed, so a path
     * that was already obtained is still scanned.
     */
    public static int scanTestFile(Context context) {
        OutputStream out = null;
        String testFilePath = "";
        try {
            StorageEntry se = StoragePaths.getInstance().openForWrite("cache", ".demoapp000");
            out = se.getStream();
            testFilePath = se.getPath();
            if (out != null) {
                out.write("test strings by demoapp".getBytes("utf-8"));
                out.flush();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return TextUtils.isEmpty(testFilePath) ? -1 : scanFile(new File(testFilePath));
    }

    /**
     * Returns 1 once the connection has been asked to connect, not when the scan finishes. Returns
     * -1 for a null file or any exception. setConnection must come before connect, because the
     * callback uses that connection as soon as it is connected.
     */
    public static int scanFile(File output) {
        int frs = -1;
        if (output != null) {
            try {
                MediaScanCallback client = new MediaScanCallback(output, AppContext.getContext());
                MediaScannerConnection connection = new MediaScannerConnection(AppContext.getContext(), client);
                client.setConnection(connection);
                connection.connect();
                Logger.info(TAG, "Re-run-media-scanner, File is [" + output.getName() + "]");
                frs = 1;
            } catch (Exception e) {
                Logger.info("EX", "e=" + e);
            }
        }
        return frs;
    }

    /**
     * Swallows any exception from scanFile and logs a second info line when the scan was
     * requested.
     */
    public static void scanFileQuietly(File output) {
        try {
            int rt = MediaFileScanner.scanFile(output);
            if (rt == 1) {
                Logger.info(TAG, "Re-run-media-scanner, File is [" + output.getName() + "]");
            }
        } catch (Exception e) {
            Logger.warning(TAG, "MediaFileScanner.sanning(output, androidContext) , output=" + output);
        }
    }
}
