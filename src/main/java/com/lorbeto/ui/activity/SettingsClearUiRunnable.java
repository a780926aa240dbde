/*
 * Dismisses the settings activity's progress display, reached through the task runnable's
 * callback; SettingsClearTaskRunnable posts it to the UI thread.
 */
package com.lorbeto.ui.activity;

class SettingsClearUiRunnable implements Runnable {
    final SettingsClearTaskRunnable holder;

    SettingsClearUiRunnable(SettingsClearTaskRunnable clearTaskRunnable) {
        this.holder = clearTaskRunnable;
    }

    @Override
    public void run() {
        holder.holder.activity.dismissProgress();
    }
}
