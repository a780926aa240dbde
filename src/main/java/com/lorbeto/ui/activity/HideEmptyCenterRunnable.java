/*
 * Tidies MainActivity's history area once the prompt's center count is zero: it disables the
 * history button, hides the prompt, and posts a ClearProgressUiEvent to subscribers.
 */
package com.lorbeto.ui.activity;

import android.view.View;

import com.lorbeto.event.ClearProgressUiEvent;

import de.greenrobot.event.EventBus;

/**
 * Helper class for MainActivity - the Runnable element instance to hide empty progress center
 *
 */
class HideEmptyCenterRunnable implements Runnable{
    final MainActivity activity;
    
    HideEmptyCenterRunnable(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.historyPrompt.getCenterCount()==0){
            activity.historyButton.setEnabled(false);
            // INVISIBLE keeps the prompt's space in the layout, so nearby views do not shift.
            activity.historyPrompt.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new ClearProgressUiEvent());
        }
    }
}
