/*
 * Clears history on the activity reached through the dialog callback, passing false, then posts
 * SettingsClearUiRunnable to the UI thread to dismiss the progress display.
 */
package com.lorbeto.ui.activity;

class SettingsClearTaskRunnable implements Runnable {
    final ClearHistoryDialogCallback holder;

    SettingsClearTaskRunnable(ClearHistoryDialogCallback clearConfirmCallback) {
        this.holder = clearConfirmCallback;
    }

    @Override
    public void run() {
        holder.activity.clearHistory(false);
        holder.activity.runOnUiThread(new SettingsClearUiRunnable(this));
    }
}
