package com.lorbeto.importdata.service;

import android.os.Binder;

/**
 * Hands the bound ExportMyInfoService to its connection.
 */
public class ServiceBinder extends Binder {
    final ExportMyInfoService service;

    public ServiceBinder(ExportMyInfoService service) {
        this.service = service;
    }

    public ExportMyInfoService getService() {
        return service;
    }
}
