package com.lorbeto.importdata.clean;

import android.content.Context;
import android.os.Handler;

import com.lorbeto.core.prefs.AppPreferences;

public class ScanLauncher {

    Handler handler;
    boolean running = false;
    private Context context;
    private String rootPath;

    public ScanLauncher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.rootPath = AppPreferences.getSavePosition();
    }

    /**
     * 扫描
     */
    public void startScan() {
        // Ignores calls with no save position or while running. stop only clears the flag and does
        // not interrupt the started worker.
        if (rootPath == null || running) {
            return;
        }

        running = true;
        Thread thread = new Thread(new PreventRestoreWorker(this,handler,rootPath));
        thread.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
