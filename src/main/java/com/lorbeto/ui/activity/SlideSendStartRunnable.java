/*
 * Calls prepareSlideSend on MainActivity, then opens SlideSendImgActivity with the event's image
 * path under the "image_path" extra, the same key SendImageThread puts in its bundle.
 */
package com.lorbeto.ui.activity;

import android.content.Intent;

import com.lorbeto.ui.activity.slide.SlideSendImgActivity;

class SlideSendStartRunnable implements Runnable {
    final SlideSendRunnable parent;
    
    SlideSendStartRunnable(SlideSendRunnable parent){
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.prepareSlideSend();
        final String imagePath = parent.event.getPath();
        final Intent intent = new Intent(parent.activity, SlideSendImgActivity.class);
        intent.putExtra("image_path", imagePath);
        parent.activity.startActivity(intent);
    }
}
