package com.lorbeto.service;

import android.util.Log;
import android.widget.Toast;

/**
 * 服务提示消息. <br>
 * 
 */
class StateToastRunnable  implements Runnable {
    
    /** The code. */
    private int code;
    
    /** The service. */
    final ShanchuanService service;
    
    /**
     * Instantiates a new state toast runnable.
     *
     * @param service the service
     * @param code the code
     */
    public StateToastRunnable(final ShanchuanService service,
            int code) {
        this.service = service;
        this.code = code;
    }
    
    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // Codes 0, 1 and 2 show long toasts, and code 2 also cancels the status notification.
        // Codes 3, 4 and 5, which the threads also post, do nothing here.
        if(code == 0) {
            // Duration 1 equals Toast.LENGTH_LONG.
            Toast.makeText(service, 2131231226, 1).show();
            
        } else if(code == 1){
            Toast.makeText(service, 2131231210, 1).show();
        } else if(code == 2){
            service.cancelNotification();
            Log.d("GMA_server", "cancel notification 2131231188");
            Toast.makeText(service, 2131231221, 1).show();
        }
    }
    
}
