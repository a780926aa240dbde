/*
 * Tells one connected friend, from a background thread, that it is being removed. It posts to a
 * fixed port and path on that friend's host with a kick status. The friend's name serves as the
 * host part of the URL.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.HttpPoster;
import com.lorbeto.setname.UserInfo;

/**
 * Helper class for MainActivity - the Thread element instance to kick friend  
 *
 */
class KickFriendThread extends Thread {
    final MainActivity activity;
    final    UserInfo avatarItem;
    
    KickFriendThread(MainActivity activity, UserInfo avatarItem){
        super();
        this.activity = activity;
        this.avatarItem = avatarItem;
    }
    
    @Override
    public void run() {
    	
        try{
            final String serverPath = "http://" + avatarItem.getName()
                    + ":6789/waiter/waitingAllIPOnWifi?allclientIP=NULL&status=kick";
             Logger.info("MainActivity", "kick someone notify the friend,serverPath=" + serverPath);
             // The reply is only logged; nothing is passed back to the activity.
             String re2 = HttpPoster.post(serverPath);
             Logger.info("MainActivity",
                     "---i am AP , I want to kick someone ,so post serverPath re = " +re2 );
        }catch (final IllegalArgumentException e) {
            Logger.error("MainActivity", "---e=" +e);
        }
    }
}
