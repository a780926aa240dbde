/*
 * Sends one image from a background thread and reports the outcome to MainActivity's handler as a
 * message code. It goes ahead only when exactly one recipient exists and that recipient's key is
 * "android". The image is then posted to the recipient's host, and the handler gets code 3 with
 * the path in the bundle and the recipient list as obj. A single non-android recipient yields code
 * 12; any other count, including zero, yields 11.
 */
package com.lorbeto.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.HttpPoster;
import com.lorbeto.setname.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for MainActivity - the Thread element instance to send image
 *
 */
class SendImageThread extends Thread {
    final MainActivity activity;
    final String imagePath;
    
    SendImageThread(MainActivity activity, String imagePath){
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        final List<UserInfo> toList = new ArrayList<UserInfo>();
        // Copying takes a snapshot, so later changes to the activity's list do not alter the count
        // checked below or the list sent with code 3.
        toList.addAll(activity.avatarList);
        if(toList.size()==1){
            final UserInfo info = toList.get(0);
            if (!"android".equals(info.getKey())) {
                activity.handler.sendEmptyMessage(12);
                return;
            }else{
                 final String serverPath = "http://" + info.getName() + ":6789/waiter/image";
                 // The post result is only logged; code 3 is sent whatever it returns.
                 final String re = HttpPoster.postImage(activity, serverPath, imagePath);
                 Logger.debug(
                         "MainActivity", "result = " + re + " time " + System.currentTimeMillis());
                 final Message message = Message.obtain();
                 final Bundle args = new Bundle();
                 args.putString("image_path", imagePath);
                 message.setData(args);
                 message.obj = toList;
                 message.what = 3;
                 activity.handler.sendMessage(message);
            }
        }else{
            activity.handler.sendEmptyMessage(11);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
