/*
 * Holds a slide-send event. When run, it posts SlideSendStartRunnable onto MainActivity's handler,
 * so the start happens on that handler's thread.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.ui.activity.slide.SendSlideImageEvent;

class SlideSendRunnable implements Runnable {
    final MainActivity activity;
    final SendSlideImageEvent event;
    
    SlideSendRunnable(MainActivity activity, SendSlideImageEvent event){
        this.activity = activity;
        this.event = event;
    }
    
    @Override
    public void run() {
        activity.handler.post(new SlideSendStartRunnable(this));
    }
}
