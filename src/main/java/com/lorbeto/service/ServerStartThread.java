package com.lorbeto.service;

import android.os.Handler;

import com.lorbeto.core.log.Logger;

/**
 * 启动服务线程. <br>
 * 
 */
public class ServerStartThread extends Thread {
    
    /** The handler. */
    Handler handler;
    
    /** The service. */
    final ShanchuanService service;
    
    /**
     * Instantiates a new server start thread.
     *
     * @param service the service
     * @param handler the handler
     */
    public ServerStartThread(final ShanchuanService service, final Handler handler) {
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
        // The runnable runs on the handler's thread, so toasts are not shown from this worker
        // thread.
        handler.post(new StateToastRunnable(service, state));
    }
    
    /**
     * @see Thread#run()
     */
    @Override
    public void run() {
        try {
            Logger.info("GMA_server", "@@@---Andou-web-server is starting...");
            // State 4 is posted before starting; StateToastRunnable does nothing for it.
            postState(4);
            service.startWebServer();
            postState(0);
            Logger.info("GMA_server", "@@@---Andou-web-server started");
        } catch (Exception ex) {
            // Any exception, including an IOException from startWebServer, ends up here; the
            // thread then exits with no retry.
            postState(1);
            Logger.error("GMA_server", "Error starting jetty" + ex);
        }
    }
    
}
