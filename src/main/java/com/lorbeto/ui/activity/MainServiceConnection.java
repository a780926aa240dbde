/*
 * Keeps MainActivity.transferService in step with the service binding: on connect it is set from
 * the binder, which is given the activity's handler; on disconnect the service is stopped and the
 * field cleared.
 */
package com.lorbeto.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorbeto.service.ServiceBinder;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service returns a ServiceBinder; any other binder throws
        // ClassCastException here.
        activity.transferService = ((ServiceBinder) service)
                .getService(activity.handler);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (activity.transferService != null) {
            activity.transferService.stopSelf();
        }
        // Cleared even when already null, so the field never keeps a disconnected service.
        activity.transferService = null;
    }
}
