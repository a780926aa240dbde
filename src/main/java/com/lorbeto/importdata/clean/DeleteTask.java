package com.lorbeto.importdata.clean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes in a fixed order: contacts, SMS, call logs, images, videos, rec, documents, other files,
 * then the media tables. Clearing busy stops the task without the final 200004 message and leaves
 * busy false.
 */
class DeleteTask implements Runnable {

    final CleanManager manager;
    DeleteTask(CleanManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.busy) {
            return;
        }
        //先删除联系人
        manager.deleteContacts();
        // Reports the count from the last scan, not the rows the provider actually removed.
        manager.handler.sendMessage(manager.handler.obtainMessage(200005, manager.contactCount, 0));
        manager.deletedCount = manager.deletedCount + manager.contactCount;
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除短信，没法暂停
        manager.deleteSms();
        manager.handler.sendMessage(manager.handler.obtainMessage(200006, manager.smsCount, 0));
        manager.deletedCount = manager.deletedCount + manager.smsCount;
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除通讯记录，没法暂停
        manager.deleteCallLogs();
        manager.handler.sendMessage(manager.handler.obtainMessage(200007, manager.callLogCount, 0));
        manager.deletedCount = manager.deletedCount + manager.callLogCount;
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除图片
        List<String> images = new ArrayList<>(manager.imagePaths);
        // An empty list still sends a single message with 0.
        if(images.size()<=0){
            manager.handler.sendMessage(manager.handler.obtainMessage(200010, 0, 0));
        }else{
            for (String imgPath : images) {
                if (!manager.busy) {
                    return;
                }
                // Only files that were really deleted add to deletedCount, but the path leaves the
                // list either way. arg1 is the number still pending, e.g. 5 files give 4, 3, 2, 1,
                // 0.
                if (new File(imgPath).delete()) {
                    manager.deletedCount++;
                }
                manager.imagePaths.remove(imgPath);
                manager.handler.sendMessage(manager.handler.obtainMessage(200010, manager.imagePaths.size(), -1));
            }
        }
        // Clears every external image row, including rows for files that were not scanned.
        manager.deleteImages();
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除视频
        List<String> videos = new ArrayList<>(manager.videoPaths);
        if(videos.size()<=0){
            manager.handler.sendMessage(manager.handler.obtainMessage(200009, 0, 0));
        }else{
            for (String videoPath : videos) {
                if (!manager.busy) {
                    return;
                }
                if (new File(videoPath).delete()) {
                    manager.deletedCount++;
                }
                manager.videoPaths .remove(videoPath);
                manager.handler.sendMessage(manager.handler.obtainMessage(200009, manager.videoPaths .size(), -1));
            }
        }
        manager.deleteVideos();
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除 rec 文件
        List<String> recs = new ArrayList<>(manager.recPaths);
        if(recs.size()<=0){
            manager.handler.sendMessage(manager.handler.obtainMessage(200011, 0, 0));
        }else{
            for (String recPath : recs) {
                if (!manager.busy) {
                    return;
                }
                if (new File(recPath).delete()) {
                    manager.deletedCount++;
                }
                manager.recPaths.remove(recPath);
                manager.handler.sendMessage(manager.handler.obtainMessage(200011, manager.recPaths.size(), -1));
            }
        }
        // The rec and document stages have no MediaStore clear of their own. deleteFiles at the
        // end covers the files table.
        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除文档
        List<String> docs = new ArrayList<>(manager.docPaths);
        if(docs.size()<=0){
            manager.handler.sendMessage(manager.handler.obtainMessage(200008, 0, 0));
        }else{
            for (String docPath : docs) {
                if (!manager.busy) {
                    return;
                }
                if (new File(docPath).delete()) {
                    manager.deletedCount++;
                }
                manager.docPaths.remove(docPath);
                manager.handler.sendMessage(manager.handler.obtainMessage(200008, manager.docPaths.size(), -1));
            }
        }

        manager.pause();
        if (!manager.busy) {
            return;
        }
        //删除其他文件
        List<String> others = new ArrayList<>(manager.otherPaths);
        if(others.size()<=0){
            manager.handler.sendMessage(manager.handler.obtainMessage(200012, 0, 0));
        }else{
            for (String otherPath : others) {
                if (!manager.busy) {
                    return;
                }
                if (new File(otherPath).delete()) {
                    manager.deletedCount++;
                }
                manager.otherPaths.remove(otherPath);
                manager.handler.sendMessage(manager.handler.obtainMessage(200012, manager.otherPaths.size(), -1));
            }
        }
        manager.deleteAudio();
        manager.deleteFiles();
        manager.pause();
        if (!manager.busy) {
            return;
        }
        // arg1 is the total: the scanned counts of contacts, SMS and call logs plus the files
        // actually deleted.
        manager.handler.sendMessage(manager.handler.obtainMessage(200004, manager.deletedCount, -1));

        manager.busy = false;

    }
}
