/*
 * Sends the given files to every registered phone: it builds progress tasks per phone, registers
 * all of them with the progress manager in one call, and then posts each phone a JSON share
 * message listing only that phone's tasks.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LorbeToMainSendRunnable implements Runnable {
    final LorbeToMainFragment fragment;
    final List files;

    LorbeToMainSendRunnable(LorbeToMainFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void run() {
        List<PhoneInfo> phoneInfomations = PhoneRegistry.getInstance().getEntries();
        List<TransferFileInfo> totalInfomations = new ArrayList<>();
        // Keyed by IMEI, so if two registry entries share an IMEI, both send the later list, while
        // the total still holds both lists.
        Map<String, List<TransferFileInfo>> infomationMaps = new HashMap<>();
        for (int i = 0; i < phoneInfomations.size(); i++) {
            List<TransferFileInfo> progressInfo = fragment.collectProgressTasks(files, phoneInfomations.get(i));
            infomationMaps.put(phoneInfomations.get(i).getImei(), progressInfo);
            totalInfomations.addAll(progressInfo);
        }
        // All tasks are registered before any share message is posted.
        ProgressManager.getInstance().addTasks(totalInfomations.toArray(new TransferFileInfo[0]));
        for (int i = 0; i < phoneInfomations.size(); i++) {
            String ip = phoneInfomations.get(i).getIp();
            String msg = new Gson().toJson(ShareMessage.fromFileInfomation(infomationMaps.get(phoneInfomations.get(i).getImei())));
            SharekClient.postShareMessage(ip, msg);
        }

    }
}
