/*
 * Posts to a URL supplied by the caller on a background thread and logs the reply, keeping the
 * network call off the main thread.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.HttpPoster;

/**
 * Helper class for MainActivity - the Thread element instance to kick self
 *
 */
class KickSelfThread extends Thread {
    final MainActivity activity; 
    final String serverPath;
    
    KickSelfThread(MainActivity activity, String serverPath){
        this.activity = activity;
        this.serverPath = serverPath;
    }
    
    @Override
    public void run() {
    	
        try{
             Logger.info("MainActivity", "kick someone notify myself,serverPath=" + serverPath);
             // The caller builds the whole serverPath, and this thread adds nothing to it. An
             // IllegalArgumentException from the post is logged, not rethrown.
             String re2 = HttpPoster.post(serverPath);
             Logger.info("MainActivity",
                     "---i am post my (ip) to AP webserver,re=" +re2 );
        }catch (final IllegalArgumentException e) {
            Logger.error("MainActivity", "---e=" +e);
        }
    }
}
