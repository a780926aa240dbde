/*
 * Runs CallLogImporter.importCallLog for one path on its own thread, after giving that thread a
 * Looper so that code needing one can run there.
 */
package com.lorbeto.importdata.doimport;

import android.os.Looper;

/**
 * 导入线程
 */
 class ImportThread extends Thread {
    final CallLogImporter importer;
    public String path;

    public ImportThread(CallLogImporter importer, String path) {
        super();
        this.importer = importer;
        this.path = path;
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        importer.importCallLog(path);
    }
}
