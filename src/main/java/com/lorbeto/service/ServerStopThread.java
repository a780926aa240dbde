package com.lorbeto.service;

import android.os.Handler;

import com.lorbeto.core.log.Logger;

/**
 * 停止服务线程. <br>
 * 
 */
public class ServerStopThread extends Thread {
    
    /** The handler. */
    Handler handler;
    
    /** The service. */
    final ShanchuanService service;
    
    /**
     * Instantiates a new server stop thread.
     *
     * @param service the service
     * @param handler the handler
     */
    public ServerStopThread(final ShanchuanService service, final Handler handler) {
        super();
        this.service = service;
        this.handler = handler;
    }
    
    /**
     * Post state.
     *
     * @param state the state
     */
    public void postState(int state) {
        // The runnable runs on the handler's thread, not on this worker thread.
        handler.post(new StateToastRunnable(service, state));
    }
    
    /**
     * @see Thread#run()
     */
    @Override
    public void run() {
        try {
            // State 5 produces no toast in StateToastRunnable.
            postState(5);
            service.stopWebServer();
            Logger.info("GMA_server", "@@@---Andou-web-server stoped");
            // State 2 also cancels the status notification on the handler thread.
            postState(2);
        } catch (Exception ex) {
            // State 3 produces no toast; the failure is only logged.
            postState(3);
            Logger.error("GMA_server", "Error stopping jetty" + ex);
        }
    }
    
}
