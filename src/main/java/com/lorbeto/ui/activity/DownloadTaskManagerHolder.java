/*
 * Holds the single DownloadTaskManager, created when this class is first loaded.
 */
package com.lorbeto.ui.activity;

class DownloadTaskManagerHolder {
    static DownloadTaskManager instance = new DownloadTaskManager();

    DownloadTaskManagerHolder() {
    }
}
