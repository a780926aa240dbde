/*
 * Posted by ProgressTimerTask to the view's handler once progress passes maxProgress. It maps the
 * task's state to the view's stateListener: doing calls onDoing and success calls onSuccess.
 * Failure, or a missing listener, reports nothing.
 */
package com.lorbeto.importdata.view;

class StateNotifier implements Runnable{
    final ProgressTimerTask task;
    StateNotifier(ProgressTimerTask task) {
        this.task=task;
    }
    
    @Override
    public void run() {
        switch(task.state){
        case STATE_DOING:
            if(task.view.stateListener!=null){
                task.view.stateListener.onDoing();
            }
            break;
        case STATE_FAILURE:
            break;
        case STATE_SUCCESS:
            if(task.view.stateListener!=null){
                task.view.stateListener.onSuccess();
            }
            break;
        default:
            break;
        }
    }
}
