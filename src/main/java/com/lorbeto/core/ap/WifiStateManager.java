/*
 * Records the Wi-Fi state before hotspot work and puts it back afterwards. saveWifiState stores
 * whether Wi-Fi was on and the connected network id, and registers the singleton with EventBus. A
 * JoinApEvent of type 2 then runs restoreWifiState on a background thread, which turns the hotspot
 * off, reconnects the saved network and deletes configured networks with a GMA, GMX or GMF prefix.
 * resetWifiState reconnects too but turns Wi-Fi off if it was off when saved; an ExitAppEvent
 * unregisters the listener. saveWifiState must run first, or the fields keep their defaults (false
 * and -1) and restore only removes networks.
 */
package com.lorbeto.core.ap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.hotspot.ApUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WifiStateManager
{
    public static WifiStateManager instance = new WifiStateManager();

    public static WifiStateManager getInstance()
    {
        return instance;
    }

    /**
     * 保存时Wifi是否已打开
     */
    private boolean wifiWasEnabled;

    /**
     * -1 means no network saved; only resetWifiState sets it back to -1.
     */
    private int savedNetworkId = -1;

    private WifiInfo savedWifiInfo = null;

    /**
     * Removes each configured network whose SSID passes either prefix check, quoted or not.
     */
    private void removeLorbetoNetworks()
    {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        final List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null)
        {
            for (WifiConfiguration configuration : configurations)
            {
                if (!TextUtils.isEmpty(configuration.SSID) && (ApNameProtocol.isGmxSsid(configuration.SSID) || ApNameProtocol.isGmfSsid(configuration.SSID)))
                {
                    wifiManager.removeNetwork(configuration.networkId);
                }
            }
        }
    }

    /**
     * 保存当前Wifi,便于在恢复时使用
     */
    public void saveWifiState()
    {
        // 保存当前WifiInfo
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        // The id and info below change only when Wi-Fi is on and connection info exists; otherwise
        // the values from an earlier save stay.
        wifiWasEnabled = wifiManager.isWifiEnabled();
        if (wifiWasEnabled)
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
            {
                savedNetworkId = wifiInfo.getNetworkId();
                savedWifiInfo = wifiInfo;
            }
        }

        // 重新注册事件监听
        EventBus.getDefault().unregister(getInstance());
        // Paired with the unregister just above, so repeated saves leave a single registration.
        EventBus.getDefault().register(getInstance());
    }

    /**
     * 恢复当前Wifi到打开应用之前
     */
    public void restoreWifiState()
    {
        // When Wi-Fi was off at save time, nothing is reconnected and Wi-Fi is not turned off
        // here; only the prefixed networks are removed.
        if (wifiWasEnabled)
        {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
            // 先关闭热点
            ApUtils.disableHotspot(AppContext.getContext());

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // TODO 情况1:如果原来的Wifi不存在了该如何处理
            // 情况2:恢复时新状态与保存的网络的ID是一样的,但实际不是同一个网络,该如何处理

            if (wifiInfo != null)
            {
                int currentNetId = wifiInfo.getNetworkId();
                Logger.info("WiFiStateManager",
                        "saved networkId " + savedNetworkId + "ssid:" + savedWifiInfo.getSSID() + ", current netWorkId:" + currentNetId
                                + " ssid:" + wifiInfo.getSSID());
                // 当前网络与保存的网络相同时，先disable掉
                if (currentNetId == savedNetworkId)
                {
                    Logger.info("WiFiStateManager", "disable wifi" + savedWifiInfo.getSSID() + " id:" + savedNetworkId);
                    wifiManager.disableNetwork(currentNetId);
                }

                // 当前未连接任何wifi
                if (currentNetId == -1)
                {
                    wifiManager.disableNetwork(currentNetId);
                }

                // 才恢复上一次连接的网络
                if (savedNetworkId >= 0)
                {
                    Logger.info("WiFiStateManager", "restore wifi" + savedWifiInfo.getSSID() + " id:" + savedNetworkId);
                    // Passing true disables every other configured network, and reassociate makes
                    // the device connect now; example: saved id 3 while on network 7, so 7 is not
                    // disabled by the check above and 3 is enabled alone.
                    wifiManager.enableNetwork(savedNetworkId, true);
                    wifiManager.reassociate();
                }
            }
        }

        // Runs whether or not Wi-Fi was on, after any reconnection.
        removeLorbetoNetworks();
    }

    /**
     * 重置wifi状态
     */
    public void resetWifiState()
    {
        // Unlike restoreWifiState, this turns Wi-Fi off when it was off at save time, leaves the
        // prefixed networks in place and clears savedNetworkId, so a second reset does not
        // reconnect.
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        // 先关闭热点
        ApUtils.disableHotspot(AppContext.getContext());

        if (wifiWasEnabled)
        {
            if (savedNetworkId >= 0)
            {
                wifiManager.enableNetwork(savedNetworkId, true);
                wifiManager.reassociate();
            }
        }
        else
        {
            wifiManager.setWifiEnabled(false);
        }

        savedNetworkId = -1;
    }

    public void onEventBackgroundThread(JoinApEvent event)
    {
        // EventBus calls this on a background thread, and only type 2 acts.
        if (event.getType() == 2)
        {
            restoreWifiState();
        }
    }

    /**
     * 程序退出时触发
     */
    public void onEventMainThread(ExitAppEvent exitEvent)
    {
        // Ends event delivery until a later saveWifiState registers again.
        EventBus.getDefault().unregister(getInstance());
    }
}
