/*
 * Background loop that takes tasks off the manager's pendingTasks one by one, marks each as
 * active, decides whether it may download, stamps its finish time and drops it from activeTasks.
 * It exits once the pending list is empty, lowering workerCount under the lock so the next addTask
 * starts a new worker.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.setname.UserInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class DownloadWorkerThread extends Thread {
    final DownloadTaskManager manager;

    DownloadWorkerThread(DownloadTaskManager downloadTaskManager) {
        this.manager = downloadTaskManager;
    }

    @Override
    public void run() {
        TransferFileInfo item;
        System.out.println("mContext:" + manager.context);
        while (true) {
            // Removing a task from pending and adding it to active happen together under the
            // manager's lock, which addTask holds too.
            synchronized (manager) {
                if (manager.pendingTasks.size() <= 0) {
                    // Lowered under the same lock, so the next addTask starts a new worker.
                    manager.workerCount--;
                    break;
                }
                // Taking index 0 handles tasks in the order addTask queued them.
                item = manager.pendingTasks.remove(0);
                List<TransferFileInfo> tmpTasks = Collections.synchronizedList(manager.activeTasks);
                tmpTasks.add(item);
            }
            Logger.log("down_manager", "I am download one");
            // With a null context or item, the item stays in activeTasks and the loop goes
            // straight to the next task.
            if (!(manager.context == null || item == null)) {
                boolean allowDownload;
                // The cast requires context to be the LorbeToApplication.
                List<UserInfo> userInfoList = ((LorbeToApplication) this.manager.context).serviceList;
                boolean hasRemoteOnline = false;
                if (userInfoList != null) {
                    Iterator<UserInfo> it = userInfoList.iterator();
                    while (it.hasNext()) {
                        UserInfo temInfo = it.next();
                        // A service matches when its device type equals the task's iconPath; only
                        // the first match is used.
                        if (item.iconPath != null && item.iconPath.equals(temInfo.getDeviceType())) {
                            // A differing sourceName overwrites the service's name; a null
                            // sourceName leaves it unchanged.
                            if (item.sourceName != null && !item.sourceName.equals(temInfo.getName())) {
                                Logger.log("down_manager", "file from ip = " + item.sourceName);
                                Logger.log("down_manager", "I have haved ip is " + temInfo.getName());
                                temInfo.setName(item.sourceName);
                            }
                            hasRemoteOnline = true;
                            break;
                        }
                    }
                }
                allowDownload = hasRemoteOnline;
                // Paused tasks are allowed even with no matching service, so every task from
                // createDownloadTask, which always sets paused, passes.
                if (item.paused) {
                    allowDownload = true;
                }
                Logger.log("down_manager", "I can download this file " + allowDownload);
                // No transfer happens here: the decision is only logged, and the task is
                // timestamped, given retryCount 1 and removed from activeTasks.
                item.finishTime = System.currentTimeMillis();
                item.endTime = System.currentTimeMillis();
                item.retryCount = 1;
                List<TransferFileInfo> tmpTask2 = Collections.synchronizedList(manager.activeTasks);
                tmpTask2.remove(item);
            }
        }
    }
}
