/*
 * Android service that runs a web share server on port 6789 and mirrors connection state in one
 * status-bar notification. Both onBind and onStartCommand go through startServer. It either
 * restarts an existing server object in place, or launches a ServerStartThread that calls back
 * into startWebServer off the main thread. onDestroy waits for that thread, then hands shutdown to
 * a ServerStopThread that calls stopWebServer. Event handlers registered on EventBus show or
 * cancel the notification, using a builder and manager created lazily and reused across calls.
 */
package com.lorbeto.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.server.WebShareServer;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.ui.fragment.PcConnectFragment;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * 后台服务类. <br>
 * 
 */
public class ShanchuanService extends Service {

    /** The handler. */
    private Handler mHandler = new Handler();

    /** The web server. */
    private WebShareServer mWebServer;

    /** The thread that creates and starts the web server. */
    private ServerStartThread mStartThread;
    /** The resources. */
    private static Resources resources;

    /**
     * SERVERRUNNING = true 表示server已启动, SERVERRUNNING = false 表示server已关闭
     **/
    private static boolean SERVERRUNNING = false;

    /** The binder. */
    private final IBinder bdRobinder = new ServiceBinder(this);

    /**
     * Instantiates a new shanchuan service.
     */
    public ShanchuanService() {
        super();
        // Registration happens in the constructor, before onCreate; it is undone both in onDestroy
        // and when an ExitAppEvent arrives.
        EventBus.getDefault().register(this);
    }

    /**
     * 通知栏内容.
     *
     * @param context the context
     * @return the pending intent
     */
    private PendingIntent createContentIntent(final Context context) {
        Intent notificationIntent = null;
        // With a null context, which is how showStatusNotification always calls in, the intent
        // names MainActivity explicitly and starts it in a new task; otherwise it carries only the
        // launcher action and category with no component.
        if (context == null) {
            notificationIntent = new Intent();
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setComponent(new ComponentName(this.getPackageName(), "com.lorbeto.ui.activity.MainActivity"));
        } else {
            notificationIntent = new Intent();
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // Request code 0 and flags 0 are fixed, so every call builds the same kind of activity
        // PendingIntent for this service.
        return PendingIntent.getActivity(this, 0, notificationIntent, 0);
    }

    /** The manager. */
    NotificationManagerCompat manager;

    /** The builder. */
    NotificationCompat.Builder builder;

    /**
     * Update notification.
     *
     * @param context the context
     * @param message the message
     * @param sound   the sound
     */
    private void updateNotification(Context context, String message, boolean sound) {
        // The builder is built once and then mutated on every call, so settings persist; after one
        // call with sound true, the priority and vibrate pattern stay set for later calls with
        // sound false.
        if (builder == null) {
            builder = new NotificationCompat.Builder(this).setSmallIcon(2130838255).setAutoCancel(false);
        }
        builder.setTicker(message);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(false);

        if (sound) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Priority 2 is the maximum notification priority; it is only set on API 16 and
                // above.
                builder.setPriority(2);
            }
            long[] pattern = {10};
            builder.setVibrate(pattern);
        }

        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(message);
        builder.setContentTitle(getText(2131230802));
        builder.setContentIntent(createContentIntent(context));
    }

    /**
     * Show status notification.
     *
     * @param message the message
     * @param sound   the sound
     */
    private void showStatusNotification(String message, boolean sound) {
        // The manager is created on first show, so cancelNotification does nothing before any
        // notification has been shown.
        if (manager == null) {
            manager = NotificationManagerCompat.from(this);
        }
        updateNotification(null, message, sound);
        // Every notification uses the single id LB_MSG, so each call replaces the previous one
        // instead of adding another.
        manager.notify(LB_MSG, builder.build());
    }

    /**
     * Cancel notification.
     */
    final void cancelNotification() {
        if (manager != null) {
            manager.cancel(LB_MSG);
        }
    }

    /**
     * Start server.
     */
    private void startServer() {
        // An existing but stopped server is restarted directly on the calling thread; with no
        // server, a new start thread is launched only if none is still running, so repeated onBind
        // or onStartCommand calls do not stack start threads.
        if (mWebServer != null) {
            if (!mWebServer.isAlive()) {
                try {
                    mWebServer.start();
                    SERVERRUNNING = true;
                } catch (Exception ex) {
                    // A failed restart is only logged and leaves SERVERRUNNING unchanged.
                    Logger.debug("Jetty", "server= " + mWebServer);
                }
            }
        } else if (mStartThread == null || !mStartThread.isAlive()) {
            try {
                ServerStartThread startThread = new ServerStartThread(this, mHandler);
                mStartThread = startThread;
                startThread.start();
            } catch (Exception ex) {
                Logger.error("GMA_server", "Error starting jetty" + ex);
            }
        }
    }

    /**
     * Creates the web server.
     *
     * @return the web server
     */
    protected WebShareServer createWebServer() {
        // The parent directory of a temp file created with prefix "NanoHTTPD-" becomes the
        // server's temp directory.
        String tmpDir = FileUtil.createTempFile(this, "NanoHTTPD-").getParent();
        // Sets mWebServer as a side effect as well as returning it, with a
        // ServiceConnectionListener bound to this service.
        mWebServer = new WebShareServer(this, null, 6789, new ServiceConnectionListener(this), tmpDir);
        return mWebServer;
    }

    /**
     * Start web server.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected void startWebServer() throws IOException {
        // Runs on ServerStartThread; an IOException from start propagates to that thread, which
        // then posts state 1 instead of 0.
        mWebServer = createWebServer();
        if (mWebServer != null && !mWebServer.isAlive()) {
            mWebServer.start();
        }
        Logger.error("GMA_server", "----URL-----" + mWebServer.getUrl());
        SERVERRUNNING = true;
    }

    /**
     * Stop web server.
     */
    protected void stopWebServer() {
        // Called from ServerStopThread; clearing mWebServer means the next startServer takes the
        // start-thread path and builds a fresh server.
        try {
            Logger.info("GMA_server", "web server stopping");
            if (mWebServer != null) {
                mWebServer.stop();
            }
            Logger.info("GMA_server", "web server stopped");
            mWebServer = null;
            // The static resources field is only set again when onCreate runs.
            resources = null;
            SERVERRUNNING = false;
        } finally {
            Logger.info("GMA_server", "Finally stopped ");
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts the server too, and every bind receives the same binder instance.
        startServer();
        return bdRobinder;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        resources = getResources();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Unregistering first stops notification events from arriving during teardown.
        EventBus.getDefault().unregister(this);
        try {
            Logger.debug("GMA_server", "is on destroy");
            if (mStartThread != null) {
                // Blocks the calling thread until any in-progress start finishes, so the check
                // below sees the server that thread created.
                mStartThread.join();
            }
            if (mWebServer != null) {
                // The stop thread is not waited on; its result toasts are posted back through
                // mHandler.
                ServerStopThread stopThread = new ServerStopThread(this, mHandler);
                stopThread.start();
            } else {
                Logger.info("GMA_server", "Jetty not running");
            }
        } catch (Exception ex) {
            Logger.error("GMA_server", "Error stopping jetty" + ex);
        } finally {
        	// Cancels through the platform service directly, which also works when the lazy
        	// manager was never created.
        	NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    		mNM.cancel(LB_MSG);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Service#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        Logger.info("GMA_server", "Low on memory");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // startServer again.
        return START_STICKY;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onTrimMemory(int)
     */
    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("GMA_server", "onTrimMemory--------" + level);
    }
    
    /**
     * Only unregisters from the event bus; the web server keeps running until onDestroy.
     */
    public void onEventMainThread(ExitAppEvent event){
    	EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CreateApEvent event){
        // Only events carrying PcConnectFragment.apRequestCode are handled; type 0 shows the
        // notification with sound, types 1 and 2 cancel it, and other types are ignored.
        if(event.getRequestCode() == PcConnectFragment.apRequestCode){
            switch (event.getType()) {
                case 0:
                    showStatusNotification(getString(2131231492), true);
                    break;
                case 1:
                    cancelNotification();
                    break;
                case 2:
                    cancelNotification();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(ConnectStateEvent event){
        // Types 1 and 3 show the notification with different texts and no sound; type 2 cancels
        // it; any other type is ignored.
        if(event.getType() == 1){
            showStatusNotification(getString(2131231492), false);
        }else if(event.getType() == 3){
            showStatusNotification(getString(2131231491), false);
        }else if(event.getType() == 2){
            cancelNotification();
        }
    }

    /** The notification id. */
    static final int LB_MSG = 2131231188;
}
