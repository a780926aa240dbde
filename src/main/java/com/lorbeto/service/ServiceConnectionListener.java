package com.lorbeto.service;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.server.SessionListener;

import java.util.Map;

/**
 * Session listener of the web server.<br>
 * 
 *
 */
class ServiceConnectionListener implements SessionListener {
    
    /** The service. */
    final ShanchuanService service;
    
    /**
     * Instantiates a new service connection listener.
     *
     * @param service the service
     */
    ServiceConnectionListener(final ShanchuanService service) {
        // The service is stored but never read in this class.
        this.service = service;
    }
    /**
     * @see SessionListener#onSessionReset(java.util.Map)
     */
    @Override
    public void onSessionReset(Map<String, String> connectTips) {
        // Only logs; the connectTips map is not read.
        Logger.debug("GMA_server", "connection succeeded!");
    }
}
