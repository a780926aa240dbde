/*
 * Binding callback that the manager passes to bindService for ExportMyInfoService. On connect it
 * casts the binder to ServiceBinder and stores the service in the manager's exportService; on
 * disconnect it stops that service, if one is set, and clears the field.
 */
package com.lorbeto.importdata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorbeto.importdata.service.ServiceBinder;

class ExportServiceConnection implements ServiceConnection {
    final ExchangePhoneFragmentManager manager;

    ExportServiceConnection(ExchangePhoneFragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.exportService = ((ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (manager.exportService != null) {
            manager.exportService.stopSelf();
        }
        manager.exportService = null;
    }
}
