package com.lorbeto.importdata.clean;

import android.os.Handler;

import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Counts contacts, SMS and call logs, then walks rootPath and files each entry by extension. After
 * every add it reports that list's new size.
 */
class ScanTask implements Runnable {

    final CleanManager manager;
    Handler handler;
    String rootPath;

    public ScanTask(CleanManager manager,Handler handler,String rootPath) {
        this.manager = manager;
        this.handler = handler;
        this.rootPath = rootPath;
    }

    private void scanDirectory(File rootDir) throws IOException {
        if (rootDir == null) {
            Logger.debug("delete_all","file is null");
            return;
        }
        // Linked directories, including the root itself, are skipped, so the walk stays inside the
        // real tree.
        if (manager.isSymlink(rootDir)) {
            return;
        }
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (file.isDirectory()) {
                    scanDirectory(file);
                    continue;
                }

                try {
                    // Waits 2 ms per file, so 1000 files add about 2 s.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Lowercased so that "IMG.JPG" matches "jpg". A name with no dot, e.g. "README",
                // goes into no list. A name ending in "." has an empty extension and lands in
                // otherPaths.
                String fileName = file.getName().toLowerCase();
                final int pos = fileName.lastIndexOf('.');
                if (pos == -1) {
                    continue;
                }
                String extension = fileName.substring(pos + 1);

                // Anything not matched by the four arrays below falls through to otherPaths.
                if (manager.containsExtension(manager.recExtensions, extension)) {
                    manager.recPaths.add(file.getAbsolutePath());
                    handler.sendMessage(handler.obtainMessage(100011, manager.recPaths.size(), 0));
                    continue;
                }
                if (manager.containsExtension(manager.docExtensions, extension)) {
                    manager.docPaths.add(file.getAbsolutePath());
                    handler.sendMessage(handler.obtainMessage(100008, manager.docPaths.size(), 0));
                    continue;
                }
                if (manager.containsExtension(manager.imageExtensions, extension)) {
                    manager.imagePaths.add(file.getAbsolutePath());
                    handler.sendMessage(handler.obtainMessage(100010, manager.imagePaths.size(), 0));
                    continue;
                }
                if (manager.containsExtension(manager.videoExtensions, extension)) {
                    manager.videoPaths.add(file.getAbsolutePath());
                    handler.sendMessage(handler.obtainMessage(100009, manager.videoPaths.size(), 0));
                    continue;
                }
                manager.otherPaths.add(file.getAbsolutePath());
                handler.sendMessage(handler.obtainMessage(100012, manager.otherPaths.size(), 0));
            }
        }
    }

    @Override
    public void run() {
        // Counts are stored on the manager because DeleteTask later reports these same values.
        manager.contactCount = manager.countContacts();
        handler.sendMessage(handler.obtainMessage(100005, manager.contactCount, 0));
        manager.smsCount = manager.countSms();
        handler.sendMessage(handler.obtainMessage(100006, manager.smsCount, 0));
        manager.callLogCount = manager.countCallLogs();
        handler.sendMessage(handler.obtainMessage(100007, manager.callLogCount, 0));

        try {
            // On an IOException from the canonical-path checks, busy is cleared but 100013 is
            // never sent.
            scanDirectory(new File(rootPath));
            handler.sendEmptyMessage(100013);
            manager.busy = false;
        } catch (IOException e) {
            manager.busy = false;
        }

    }
}
