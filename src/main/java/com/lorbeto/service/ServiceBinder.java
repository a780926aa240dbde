package com.lorbeto.service;

import android.os.Binder;
import android.os.Handler;

/**
 * 服务绑定类.<br>
 * 
 */
public class ServiceBinder extends Binder {

    /** The service. */
    final ShanchuanService service;
    
    /**
     * Instantiates a new service binder.
     *
     * @param service the service
     */
    public ServiceBinder(final ShanchuanService service) {
        super();
        this.service = service;
    }

    /**
     * Gets the service.
     *
     * @param ui the ui
     * @return the service
     */
    public ShanchuanService getService(final Handler ui) {
        // The handler argument is ignored; every caller gets the service instance this binder was
        // built with.
        return this.service;
    }

}
