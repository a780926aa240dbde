/*
 * Timer tick that adds one to an ExchangeAvatarView's progress and pushes the new value to the
 * view. Once progress passes maxProgress, it stops the timer and posts a StateNotifier to the
 * view's handler.
 */
package com.lorbeto.importdata.view;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度计时器任务，根据进度值，设置状态
 */
class ProgressTimerTask extends TimerTask {
    final ExchangeAvatarView view;
    ExchangeState state;
    public ProgressTimerTask(ExchangeAvatarView view,ExchangeState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void run() {
        view.progress++;
        if(view.progress>view.maxProgress){
            view.cancelTimer();
            view.handler.post(new StateNotifier(ProgressTimerTask.this));
        }else{
            // In the doing state, reaching exactly 180 replaces the timer with one that starts now
            // and ticks every 150 ms, carrying the same state. This tick still pushes 180 to the
            // view.
            if(view.progress==180&&state == ExchangeState.STATE_DOING){
                view.cancelTimer();
                view.timer = new Timer();
                view.timer.schedule(new ProgressTimerTask(view,state), new Date(), 150);
            }
            view.setProgress(view.progress);
        }
    }
}
