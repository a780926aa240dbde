package com.lorbeto.core.ap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.hotspot.WifiApState;
import com.lorbeto.core.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * Brings this phone's hotspot up and down, and reports each outcome as a CreateApEvent carrying
 * the request's code: type 0 with the hotspot's name and address once it is on, 1 when it did not
 * come on within the timeout, 2 when stop closes it.
 */
public class CreateApWorker
{
    private static final String TAG = "CreateApWorker";

    private static final CreateApWorker instance = new CreateApWorker();

    public static CreateApWorker getInstance()
    {
        return instance;
    }

    /**
     * The latest request's code, which the closing event carries.
     */
    private int requestCode;

    private static HotspotController controller()
    {
        Context context = AppContext.getContext();
        return new HotspotController(context, (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * Starts the hotspot on a worker thread. A hotspot already on is restarted under the new name.
     */
    public synchronized void start(final String ssid, final String password, final long timeout, final int requestCode)
    {
        this.requestCode = requestCode;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                create(ssid, password, timeout, requestCode);
            }
        }).start();
    }

    void create(String ssid, String password, long timeout, int requestCode)
    {
        HotspotController controller = controller();
        long deadline = System.currentTimeMillis() + timeout;
        boolean started = controller.setApEnabled(ssid, password, true);
        WifiApState state = controller.getWifiApState();
        while (started && state != WifiApState.WIFI_AP_STATE_ENABLED && state != WifiApState.WIFI_AP_STATE_FAILED
                && System.currentTimeMillis() < deadline && pause(500))
        {
            state = controller.getWifiApState();
        }
        String apIp = null;
        if (state == WifiApState.WIFI_AP_STATE_ENABLED)
        {
            // While the hotspot is on, the phone is its network's DHCP server and gateway.
            int address = ((WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().ipAddress;
            apIp = address == 0 ? null : Formatter.formatIpAddress(address);
        }
        Logger.debug(TAG, "create ap " + ssid + " state=" + state + " ip=" + apIp);
        if (apIp != null)
        {
            EventBus.getDefault().post(new CreateApEvent(0, requestCode, ssid, apIp));
        }
        else
        {
            controller.setApEnabled(null, null, false);
            EventBus.getDefault().post(new CreateApEvent(1, requestCode, ssid, null));
        }
    }

    /**
     * Closes the hotspot; the closing event is posted only when one was on.
     */
    public synchronized void stop()
    {
        HotspotController controller = controller();
        if (controller.isApEnabled())
        {
            controller.setApEnabled(null, null, false);
            EventBus.getDefault().post(new CreateApEvent(2, requestCode, null, null));
        }
    }

    /**
     * Sleeps between polls; false once the thread is interrupted.
     */
    static boolean pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
            return true;
        }
        catch (InterruptedException e)
        {
            return false;
        }
    }
}
