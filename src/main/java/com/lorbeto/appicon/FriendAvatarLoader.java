package com.lorbeto.appicon;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.provider.ProfileContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads avatars per host on one background thread. Message 1 on this handler starts a round, the
 * fetch thread handles 0 and replies 2 to show results. An entry moves from UNLOADED to PENDING in
 * collectPending and to FETCHED in putCache. showCached puts entries that are not fetched, or
 * whose bitmap was collected, back to UNLOADED.
 */
public class FriendAvatarLoader implements Handler.Callback {
    private final Context context;
    /** The state indicating the cache entry is not yet loaded. */
    private static final int STATE_UNLOADED = 0;

    /** The state indicating the cache entry is already loading. */
    private static final int STATE_PENDING = 1;

    /** The state indicating the cache entry is already fetched. */
    private static final int STATE_FETCHED = 2;

    /**
     * Bound to the looper of the thread that builds the loader. handleMessage touches views, so
     * that must be the UI thread.
     */
    final Handler handler = new Handler(this);

    private final int placeholderRes;

    private FriendAvatarThread fetchThread;

    private boolean paused;

    private boolean running;

    private final ConcurrentHashMap<String, CacheEntry> cache

    = new ConcurrentHashMap<String, CacheEntry>();

    /**
     * Keyed by view, so rebinding a view to another host replaces its earlier request.
     */
    private final ConcurrentHashMap<ImageView, String> pendingViews = new ConcurrentHashMap<ImageView, String>();

    public FriendAvatarLoader(Context context, int placeholder) {
        placeholderRes = placeholder;
        this.context = context;
    }

    /**
     * Linear search by IP. Returns null when no registered device has this host.
     */
    private PhoneInfo findDevice(String host) {
		for (PhoneInfo info : PhoneRegistry.getInstance().getEntries()) {
			if (TextUtils.equals(info.getIp(), host))
				return info;
		}
		return null;
	}

    /**
     * Put the newly downloaded avatar to cache.
     *
     * Called on background thread.
     */
    void putCache(String host, Bitmap bitmap) {
        // Common path, should not block

        if (paused) {
            // drops any fetched icons when receives paused
            return;
        }

        final CacheEntry entry = new CacheEntry();

        // The entry is FETCHED even with a null bitmap, and showCached treats that as having no
        // avatar.
        entry.state = STATE_FETCHED;
        if (bitmap != null) {
            try {
                entry.bitmapRef = new SoftReference<Bitmap>(bitmap);
            } catch (OutOfMemoryError e) {
                // Do nothing - the photo will appear to be missing
            }
        }
        cache.put(host, entry);
    }

    /**
     * Fills the list with the hosts that still have to be loaded and marks
     * them as pending.
     *
     * Called on background thread.
     */
    void collectPending(ArrayList<String> pending) {
        pending.clear();

        final Collection<String> pendingHosts = pendingViews.values();

        for (String hostKey : pendingHosts) {
            final CacheEntry cacheEntry = cache.get(hostKey);
            // Only UNLOADED entries are claimed, so a host shown in several views is fetched once
            // per round.
            if (cacheEntry != null && cacheEntry.state == STATE_UNLOADED) {
                cacheEntry.state = STATE_PENDING;
                pending.add(hostKey);
            }
        }
    }

	private byte[] toPngBytes(Bitmap myBm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		myBm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] buff = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buff;
	}
	
	/**
	 * Inserts or updates the profile row keyed by IMEI. A new row starts connect_times at 1; an
	 * existing row is incremented. This runs on every cache hit in showCached, so each display
	 * counts. Nothing is written for an unknown device or an empty IMEI.
	 */
	private void saveAvatar(PhoneInfo device, Bitmap bitmap) {
		if (device == null)
			return;

		String key = device.getImei();
		Logger.debug("avatar", "imei = " + key);
		if(TextUtils.isEmpty(key))
			return;
		
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		String selection = "_key=?";
		String[] selectionArgs = { key };
		
		long oldConnectTimes = 0;
		int oldCount = 0;
		if ((cursor = contentResolver.query(ProfileContract.CONTENT_URI, null,
				selection, selectionArgs, null)) != null) {
			oldCount = cursor.getCount();
			if(cursor.moveToFirst()) {
				oldConnectTimes = cursor.getLong(cursor.getColumnIndex("connect_times"));
			}
			cursor.close();
		}
		
		ContentValues cv = new ContentValues();
		cv.put("_value", toPngBytes(bitmap));
		// 0 means android, 1 means ios, 2 means anything else including null.
		cv.put("device_type",
				"android".equals(device.getDeviceType())?0:
					"ios".equals(device.getDeviceType())?1:2);
		cv.put("nick_name", device.getNickname());
		cv.put("connect_date", System.currentTimeMillis());
		cv.put("deleted", 0);
		cv.put("_key_m", device.getExtra());

		if (oldCount == 0) {
			cv.put("_key", key);
			cv.put("connect_times", 1);

			Uri res = contentResolver.insert(ProfileContract.CONTENT_URI, cv);
			Logger.debug("FriendAvatarLoader", "-------insertMyCustomAvatar----uri = "+res);
		} else {
			cv.put("connect_times", oldConnectTimes + 1);

			int res = contentResolver.update(ProfileContract.CONTENT_URI, cv, selection, selectionArgs);
			Logger.debug("FriendAvatarLoader", "-------insertMyCustomAvatar----res = "+res);
		}
	}
    
    /**
     * Returns true if the avatar of the host has already been fetched and
     * was shown in the ImageView, otherwise shows the placeholder.
     *
     * Called from UI thread
     */
    private boolean showCached(ImageView view, String host) {
        CacheEntry cacheEntry = cache.get(host);

        if (cacheEntry == null) {
            // A new entry starts UNLOADED, the default int state, so the next collectPending
            // claims it.
            cacheEntry = new CacheEntry();
            cache.put(host, cacheEntry);
        } else if (cacheEntry.state == STATE_FETCHED) {
            // A fetched entry with no reference means the fetch gave no image. The placeholder is
            // then final, and true takes the view out of pendingViews.
            if (cacheEntry.bitmapRef == null) {
                // This indicates that there is no image for the contact
            	view.setImageResource(placeholderRes);
            	return true;
            } else {
                final Bitmap bitmap = cacheEntry.bitmapRef.get();
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    saveAvatar(findDevice(host), bitmap);
                    return true;
                } else {
                    // The soft reference was cleared by the collector, so the code falls through
                    // and the host is fetched again.
                    cacheEntry.bitmapRef = null;
                }
            }
        }

        view.setImageResource(placeholderRes);
        // Every state short of a usable fetch, PENDING included, is reset so the next round claims
        // the host.
        cacheEntry.state = STATE_UNLOADED;
        return false;
    }

    /**
     * Signals this loader to start processing requests in an asynchronous
     * fashion.
     */
    private void scheduleLoad() {
        // running collapses repeated requests into one queued start message until handleMessage
        // clears it.
        if (!running) {
            running = true;
            // 1: start loading on the fetch thread
            handler.sendEmptyMessage(1);
        }

    }

    private void dispatchPending() {
        // The concurrent map allows removing through the iterator while the fetch thread reads
        // values.
        final Iterator<ImageView> i = ((AbstractMap<ImageView,String>) pendingViews).keySet().iterator();
        while (i.hasNext()) {
            final ImageView view = i.next();
            final String host = pendingViews.get(view);
            if (showCached(view, host)) {
                // Completed - remove it
                i.remove();
            }
        }

        // Views still waiting trigger another fetch round.
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    public void destroy() {
        pause();

        if (fetchThread != null) {
            fetchThread.quit();
            fetchThread = null;
        }

        clear();
    }

    public void display(ImageView view, String host) {
    	if(TextUtils.isEmpty(host)) {
    		view.setImageResource(placeholderRes);
    		// Dropping the view ensures an earlier pending host cannot replace the placeholder
    		// later.
    		pendingViews.remove(view);
    	} else {
    		if (showCached(view, host)){
    			pendingViews.remove(view);
    		} else {
    			// Add it to pending views,
    			// and schedule fetch thread if necessary.
    			pendingViews.put(view, host);
    			// While paused the request stays in pendingViews, and resume schedules it.
    			if(!paused)
    				scheduleLoad();
    		}
    	}
    }

    public void clear() {
        pendingViews.clear();
        cache.clear();
        System.gc();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // start loading on the fetch thread
            case 1: {
                // Cleared first so display calls made during this round can schedule the next one.
                running = false;
                if(!paused) {
                    // The thread is started on first use and then reused; destroy quits it and
                    // sets it to null.
                    if (fetchThread == null) {
                        fetchThread = new FriendAvatarThread(this, context);
                        fetchThread.start();
                    }
                    fetchThread.requestLoad();
                }
                break;
            }

            // fetch thread finished, show loaded avatars
            case 2: {
            	// Results are not shown while paused; resume schedules another round for views
            	// still pending.
            	if (!paused) {
					dispatchPending();
				}
                break;
            }

            default:
                return false;
        }
        return true;
    }
}
