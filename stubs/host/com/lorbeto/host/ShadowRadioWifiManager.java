// Stand-in part: the Wi-Fi radio of the app instances running on this machine, as a Robolectric
// shadow of WifiManager on top of Robolectric's own ShadowWifiManager. Not part of the app.
// Install it with @Config(shadows = ShadowRadioWifiManager.class), or for a whole run with
// "shadows=com.lorbeto.host.ShadowRadioWifiManager" in robolectric.properties.
// A started hotspot is a file in MachineSettings.radioDir() named by this instance's own address
// and holding the hotspot's name and password. Scans list the other instances' files; joining one
// hands this instance its own address with the owner's address as gateway. Stopping the hotspot
// deletes its file, and an instance joined to it is disconnected when it next looks.
package com.lorbeto.host;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(WifiManager.class)
public class ShadowRadioWifiManager extends ShadowWifiManager {
    private int apState = WifiManager.WIFI_AP_STATE_DISABLED;
    /** The address of the hotspot owner this instance has joined, or null. */
    private String gateway;
    private int joinedNetworkId = -1;

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        leave();
        File file = hotspotFile(MachineSettings.ownAddress());
        try {
            file.getParentFile().mkdirs();
            File tmp = new File(file.getParentFile(), "." + file.getName());
            Files.write(tmp.toPath(), Arrays.asList(config.SSID, config.preSharedKey == null ? "" : config.preSharedKey),
                    StandardCharsets.UTF_8);
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            file.deleteOnExit();
        } catch (IOException e) {
            apState = WifiManager.WIFI_AP_STATE_FAILED;
            return false;
        }
        setWifiApConfiguration(config);
        // The hotspot owner is its network's gateway.
        setDhcpInfo(dhcpInfo(MachineSettings.ownAddress()));
        apState = WifiManager.WIFI_AP_STATE_ENABLED;
        return true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        if (apState == WifiManager.WIFI_AP_STATE_ENABLED) {
            hotspotFile(MachineSettings.ownAddress()).delete();
            setDhcpInfo(new DhcpInfo());
        }
        apState = WifiManager.WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return apState == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    @Override
    @Implementation
    protected boolean startScan() {
        List<ScanResult> results = new ArrayList<ScanResult>();
        File[] files = MachineSettings.radioDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            String[] hotspot = readHotspot(file.getName());
            if (hotspot != null && !file.getName().equals(MachineSettings.ownAddress())) {
                results.add(ShadowScanResult.newInstance(hotspot[0], bssid(file.getName()),
                        hotspot[1].isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]", -50, 2437));
            }
        }
        setScanResults(results);
        return super.startScan();
    }

    @Override
    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        WifiConfiguration config = getWifiConfiguration(netId);
        if (enabled && attemptConnect && config != null) {
            leave();
            String ssid = unquote(config.SSID);
            File[] files = MachineSettings.radioDir().listFiles();
            for (File file : files == null ? new File[0] : files) {
                String[] hotspot = readHotspot(file.getName());
                if (hotspot != null && hotspot[0].equals(ssid)) {
                    if (hotspot[1].equals(unquote(config.preSharedKey))) {
                        join(file.getName(), ssid, netId);
                    } else {
                        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED)
                                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
                    }
                    break;
                }
            }
        }
        return enabled;
    }

    @Override
    @Implementation
    protected boolean disableNetwork(int netId) {
        if (netId == joinedNetworkId) {
            leave();
        }
        return super.disableNetwork(netId);
    }

    @Override
    @Implementation
    protected boolean removeNetwork(int netId) {
        if (netId == joinedNetworkId) {
            leave();
        }
        return super.removeNetwork(netId);
    }

    @Override
    @Implementation
    protected boolean setWifiEnabled(boolean enabled) {
        if (!enabled) {
            leave();
        }
        return super.setWifiEnabled(enabled);
    }

    @Override
    @Implementation
    protected WifiInfo getConnectionInfo() {
        leaveIfHotspotGone();
        WifiInfo info = super.getConnectionInfo();
        // Each instance's radio has its own hardware address.
        Shadow.<ShadowWifiInfo>extract(info).setMacAddress(bssid(MachineSettings.ownAddress()));
        return info;
    }

    @Override
    @Implementation
    protected DhcpInfo getDhcpInfo() {
        leaveIfHotspotGone();
        return super.getDhcpInfo();
    }

    private void join(String owner, String ssid, int netId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = Shadow.extract(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID(bssid(owner));
        shadowInfo.setNetworkId(netId);
        shadowInfo.setInetAddress(address(MachineSettings.ownAddress()));
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        setConnectionInfo(info);
        setDhcpInfo(dhcpInfo(owner));
        gateway = owner;
        joinedNetworkId = netId;
        announce(true);
    }

    private void leave() {
        if (gateway != null) {
            gateway = null;
            joinedNetworkId = -1;
            setConnectionInfo(ShadowWifiInfo.newInstance());
            setDhcpInfo(new DhcpInfo());
            announce(false);
        }
    }

    private void leaveIfHotspotGone() {
        if (gateway != null && !hotspotFile(gateway).exists()) {
            leave();
        }
    }

    /** Tells ConnectivityManager and its listeners whether Wi-Fi is connected. */
    private static void announce(boolean connected) {
        ShadowConnectivityManager connectivity = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        if (connected) {
            connectivity.setActiveNetworkInfo(wifi);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static File hotspotFile(String owner) {
        return new File(MachineSettings.radioDir(), owner);
    }

    /** {name, password} of the hotspot the instance at this address runs, or null. */
    private static String[] readHotspot(String owner) {
        if (owner.startsWith(".")) {
            return null;
        }
        try {
            List<String> lines = Files.readAllLines(hotspotFile(owner).toPath(), StandardCharsets.UTF_8);
            return lines.size() == 2 ? lines.toArray(new String[2]) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static DhcpInfo dhcpInfo(String gateway) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = toInt(address(MachineSettings.ownAddress()));
        dhcp.gateway = toInt(address(gateway));
        dhcp.serverAddress = dhcp.gateway;
        dhcp.netmask = toInt(address("255.0.0.0"));
        return dhcp;
    }

    private static String unquote(String value) {
        return value == null ? "" : value.replaceAll("^\"|\"$", "");
    }

    private static InetAddress address(String literal) {
        try {
            return InetAddress.getByName(literal);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(literal, e);
        }
    }

    /** An address as DhcpInfo holds it: first byte lowest. */
    private static int toInt(InetAddress address) {
        byte[] b = address.getAddress();
        return (b[3] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff);
    }

    private static String bssid(String owner) {
        byte[] b = address(owner).getAddress();
        return String.format("02:00:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3]);
    }
}
