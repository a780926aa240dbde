/*
 * Background handler thread that fetches avatars for the hosts the FriendAvatarLoader has queued.
 * The loader calls requestLoad, which posts to a handler on this thread. handleMessage collects
 * the hosts still unloaded, downloads and normalizes each icon over HTTP and stores the results
 * with putCache. It then posts message 2 to the loader's handler so the UI thread can show them.
 */
package com.lorbeto.appicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lorbeto.core.log.Logger;
import com.lorbeto.intent.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class FriendAvatarThread extends HandlerThread implements Handler.Callback {

    private Handler handler;

    private final ArrayList<String> pending = new ArrayList<String>();

    final FriendAvatarLoader owner;

    public FriendAvatarThread(FriendAvatarLoader loader, Context context) {
        super("FriendAvatarLoader");
        owner = loader;
    }

    /**
     * Load photos listed in the pending list.
     */
    private void loadPending() {
        owner.collectPending(pending);

        final int size = pending.size();
        if(size != 0) {
            for(int i=0; i < size; i++) {
                // Index 0 is always the next host because every handled host is removed, shrinking
                // the list; three hosts take three passes over the head.
                final String host = pending.get(0);
                try {
                	Bitmap bitmap = BitmapUtil.normalize(fetchAvatar(host));
					Logger.debug("test", "@FriendAvatarLoader bitmap is " + bitmap);
                    owner.putCache(host, bitmap);
                    pending.remove(host);
                } catch (Exception e) {
                	pending.remove(host);
                	e.printStackTrace();
                }
            }
            // Any host still left gets a fetched entry with no bitmap, so the loader shows the
            // placeholder instead of retrying.
            final int pendingSize = pending.size();
            for(int i=0; i<pendingSize; i++) {
            	owner.putCache(pending.get(i), null);
            }
        }
    }
    
    public Bitmap fetchAvatar(String host) {
		Bitmap bitmap = null;

		final StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append("http://");
		uriBuilder.append(host);
		uriBuilder.append(":6789/waiter/icon");
		String baseUrl = uriBuilder.toString();
		Logger.debug("test", "@FriendAvatarLoader serverPath is " + baseUrl);
		

		HttpURLConnection urlConn = null;
		InputStream inStream = null;
		try {
			URL url = new URL(baseUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			// Five-second timeouts; a failed connect, an out-of-memory decode or any other
			// exception gives null.
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(5 * 1000);
			urlConn.setRequestProperty("Connection", "close");
			try {
				urlConn.connect();
			} catch (IOException e) {
				return bitmap;
			}
			inStream = urlConn.getInputStream();
			if (inStream == null)
				return bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(inStream);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} 

		return bitmap;
	}

    public void requestLoad () {
        if (handler == null) {
            // Created on first use; getLooper waits until the started thread has its looper.
            handler = new Handler(getLooper(), this);
        }
        // 0: load the next pending hosts
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message starts a load pass, since its what is not checked.
        loadPending();
        // 2: let the loader show what was fetched
        owner.handler.sendEmptyMessage(2);
        return true;
    }

}
