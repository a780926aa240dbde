package com.lorbeto.core.ap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one place the screens start hotspot work: this phone's hotspot (CreateApWorker), scans for
 * friends' hotspots (ApScanner) and joining one. The Wi-Fi state from before is saved when a
 * hotspot or a scan starts, for WifiStateManager to put back. A join posts JoinApEvent type 1
 * with its result, and type 2 once the joined network is gone.
 */
public class ApConnectionManager implements ApManager
{
    private static final String TAG = "ApConnectionManager";

    /**
     * How long a join waits for the hotspot to hand out an address.
     */
    private static final long JOIN_TIMEOUT = 30000L;

    private static final ApConnectionManager instance = new ApConnectionManager();

    private ApScanner scanner;

    public static ApConnectionManager getInstance()
    {
        return instance;
    }

    private static WifiManager wifiManager()
    {
        return (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void createAp(String ssid, String password, long timeout, int requestCode)
    {
        WifiStateManager.getInstance().saveWifiState();
        recreateAp(ssid, password, timeout, requestCode);
    }

    @Override
    public void recreateAp(String ssid, String password, long timeout, int requestCode)
    {
        CreateApWorker.getInstance().start(ssid, password, timeout, requestCode);
    }

    @Override
    public void closeAp()
    {
        CreateApWorker.getInstance().stop();
    }

    @Override
    public boolean isApEnabled()
    {
        return wifiManager().isWifiApEnabled();
    }

    @Override
    public synchronized void startScan(SsidFilter filter, long timeout)
    {
        WifiStateManager.getInstance().saveWifiState();
        scanner = new ApScanner(AppContext.getContext());
        scanner.startScan(filter, timeout);
    }

    @Override
    public synchronized void stopScan()
    {
        if (scanner != null)
        {
            scanner.stopScan();
        }
    }

    /**
     * Joins the network ssid on a worker thread. The hotspot hands out this phone's address and
     * its own as the gateway, so gateway and ip are only logged.
     */
    @Override
    public void joinAp(final String ssid, String gateway, final String password, String ip)
    {
        Logger.debug(TAG, "joinAp ssid=" + ssid + " gateway=" + gateway + " ip=" + ip);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                join(ssid, password);
            }
        }).start();
    }

    void join(String ssid, String password)
    {
        Context context = AppContext.getContext();
        WifiManager wifiManager = wifiManager();
        HotspotController controller = new HotspotController(context, wifiManager);
        if (controller.isApEnabled())
        {
            controller.setApEnabled(null, null, false);
        }
        if (!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password))
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else
        {
            config.preSharedKey = "\"" + password + "\"";
        }

        final AtomicBoolean wrongPassword = new AtomicBoolean(false);
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING)
                {
                    wrongPassword.set(true);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        int networkId = wifiManager.addNetwork(config);
        boolean joined = false;
        if (networkId != -1 && wifiManager.enableNetwork(networkId, true))
        {
            long deadline = System.currentTimeMillis() + JOIN_TIMEOUT;
            while (!(joined = isConnectedTo(wifiManager, ssid)) && !wrongPassword.get()
                    && System.currentTimeMillis() < deadline && CreateApWorker.pause(500))
            {
            }
        }
        context.unregisterReceiver(receiver);
        Logger.debug(TAG, "join " + ssid + " joined=" + joined + " wrongPassword=" + wrongPassword.get());
        EventBus.getDefault().post(new JoinApEvent(joined, wrongPassword.get(), 1));

        // Watches the joined network until the hotspot stops or this phone leaves it.
        while (joined && CreateApWorker.pause(1000))
        {
            joined = isConnectedTo(wifiManager, ssid);
            if (!joined)
            {
                EventBus.getDefault().post(new JoinApEvent(false, false, 2));
            }
        }
    }

    private static boolean isConnectedTo(WifiManager wifiManager, String ssid)
    {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getIpAddress() != 0 && ("\"" + ssid + "\"").equals(info.getSSID());
    }
}
