/*
 * Process-wide download queue: createDownloadTask builds a TransferFileInfo from app details and
 * passes it to addTask, which appends it to pendingTasks and starts a DownloadWorkerThread if none
 * is running. The worker drains pendingTasks, moving each item into activeTasks under this
 * manager's lock, then removes it again. The single instance comes from DownloadTaskManagerHolder.
 * workerCount, which addTask and the worker change only while holding the manager's lock, limits
 * them to one worker at a time.
 */
package com.lorbeto.ui.activity;

import android.content.Context;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.intent.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager {
    /**
     * Must hold the LorbeToApplication before tasks are created, because createDownloadTask and the
     * worker both cast it.
     */
    Context context;
    /**
     * Counts every task addTask accepts and is never lowered here, so it is a running total rather
     * than the queue size.
     */
    public long totalQueued = 0;
    ArrayList<TransferFileInfo> pendingTasks = new ArrayList<>();
    ArrayList<TransferFileInfo> activeTasks = new ArrayList<>();
    private Map<String, TransferFileInfo> tasksByName = new LinkedHashMap<>();
    /**
     * Number of live workers; addTask starts one only while this is below 1, and the worker lowers
     * it when it finds the queue empty.
     */
    int workerCount = 0;

    DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return DownloadTaskManagerHolder.instance;
    }

    public synchronized void addTask(TransferFileInfo task) {
        // Duplicates are found by equals against both lists, so re-adding a task that is pending
        // or in progress neither queues it again nor raises totalQueued.
        if (!(pendingTasks.contains(task) || activeTasks.contains(task))) {
            List<TransferFileInfo> tmpTasks = Collections.synchronizedList(this.pendingTasks);
            tmpTasks.add(task);
            totalQueued++;
            // Raised before start and under the lock, so a second addTask arriving before the
            // worker runs does not start another worker.
            if (this.workerCount < 1) {
                this.workerCount++;
                new DownloadWorkerThread(this).start();
            }
        }
    }

    /**
     * Builds a paused, zero-size app task saved under userName/app_name and hands it to addTask;
     * any exception, such as from a null context or app_name, is printed and the task is dropped.
     */
    public void createDownloadTask(String app_name, String app_icon_path, String route_url, String versioncode) {
        String filePath;
        String fileName;
        try {
            filePath = route_url;
            fileName = context.getString(R.string.menu_about_create_app_name);
            // Line breaks are stripped so the name stays on one line inside the save path; for
            // example "Foo\nBar" becomes "FooBar".
            if (app_name.contains("\n") || app_name.contains("\r")) {
                app_name = app_name.replace("\n", "").replace("\r", "");
            }
            Logger.log("down_manager", "app_name is " + app_name);
            String category = "app";
            Logger.log("down_manager", "category is " + category);
            String savePath = ((LorbeToApplication) context).userName + "/" + app_name;
            final long createTime = System.currentTimeMillis();
            TransferFileInfo taskInfo = new TransferFileInfo();
            taskInfo.startTime = 0;
            taskInfo.taskId = "";
            // deviceName holds the creation time formatted with AppUtils.datePattern rather than a
            // device name.
            taskInfo.deviceName = AppUtils.formatDate(createTime, AppUtils.datePattern);
            taskInfo.createTime = createTime;
            taskInfo.category = category;
            taskInfo.filePath = filePath;
            taskInfo.savePath = savePath;
            taskInfo.direction = 0;
            taskInfo.totalSize = (long) 0;
            taskInfo.displayName = app_name;
            taskInfo.version = versioncode;
            taskInfo.fileType = 0;
            taskInfo.extra = "";
            taskInfo.fileName = fileName;
            taskInfo.sourceName = "";
            taskInfo.iconPath = app_icon_path;
            taskInfo.selected = false;
            // A paused task is treated by the worker as allowed whether or not a matching service
            // is online.
            taskInfo.paused = true;
            taskInfo.retryCount = 0;
            taskInfo.senderAddress = context.getPackageName();
            taskInfo.remoteAddress = "recommend";
            addTask(taskInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
