package com.lorbeto.ui.activity;

/**
 * Helper class for MainActivity - the Runnable element instance to reset the exit-pending flag
 *
 */
class ClearBusyFlagRunnable implements Runnable{
    final MainActivity activity;
    ClearBusyFlagRunnable(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // When this runs, the exit-pending state lapses.
        activity.exitPending = false;
    }
}
