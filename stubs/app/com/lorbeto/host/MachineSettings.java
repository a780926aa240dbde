// Stand-in part: the settings that point the app at this machine instead of a phone's network.
// Read in this one place from Java system properties given on the start command:
//   lorbeto.address        this instance's own loopback address (127.0.0.2, 127.0.0.3, ...)
//   lorbeto.address.codes  the hotspot address code each instance's address stands for, as
//                          code=address pairs ("Y=127.0.0.2,Z=127.0.0.3"); by default this
//                          instance's own address carries code Y
//   lorbeto.radio.dir      the folder the instances' radio stand-ins share (default
//                          <java.io.tmpdir>/lorbeto-radio)
//   lorbeto.camera.image   the image file whose pixels the camera stand-in hands over as its frames
//   lorbeto.storage.dir    the folder that is the phone's storage root (default
//                          <java.io.tmpdir>/lorbeto-storage-<own address>)
//   lorbeto.storage.size   the size of the phone's storage in MB (default: that of the folder's
//                          disk)
//   lorbeto.phonedata.dir  the folder of the phone's contacts, call log and SMS (default: the
//                          storage folder's path with "-data" added)
// Not part of the app: the device stand-ins and the server base read it.
package com.lorbeto.host;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class MachineSettings {
    private MachineSettings() {
    }

    /** The address this instance's servers bind and that its radio stand-in reports as its own. */
    public static String ownAddress() {
        return System.getProperty("lorbeto.address", "127.0.0.1");
    }

    /** Hotspot gateway address to address code, in place of a phone's fixed hotspot gateways. */
    public static Map<String, String> gatewayCodes() {
        Map<String, String> codes = new HashMap<String, String>();
        for (String pair : System.getProperty("lorbeto.address.codes", "Y=" + ownAddress()).split(",")) {
            String[] codeAndAddress = pair.trim().split("=", 2);
            if (codeAndAddress.length == 2) {
                codes.put(codeAndAddress[1].trim(), codeAndAddress[0].trim());
            }
        }
        return codes;
    }

    /** The folder through which the instances' radio stand-ins see each other's hotspots. */
    public static File radioDir() {
        return new File(System.getProperty("lorbeto.radio.dir",
                new File(System.getProperty("java.io.tmpdir"), "lorbeto-radio").getPath()));
    }

    /** The image file the camera stand-in shows as its picture; null when no camera is set. */
    public static File cameraImage() {
        String path = System.getProperty("lorbeto.camera.image");
        return path == null ? null : new File(path);
    }

    /** The folder that is the phone's mounted storage root. */
    public static File storageDir() {
        return new File(System.getProperty("lorbeto.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "lorbeto-storage-" + ownAddress()).getPath()));
    }

    /** The size of the phone's storage in bytes (lorbeto.storage.size, in MB), or 0: its disk's. */
    public static long storageSize() {
        return Long.parseLong(System.getProperty("lorbeto.storage.size", "0")) << 20;
    }

    /** The folder that holds the phone's contacts, call log and SMS stores. */
    public static File phoneDataDir() {
        return new File(System.getProperty("lorbeto.phonedata.dir", storageDir().getPath() + "-data"));
    }

    /**
     * The ranking servers' replacement (RankingServer), as host:port, in place of the app's fixed
     * ranking hosts: this machine's loopback address and the port lorbeto.ranking.port (default
     * 31090).
     */
    public static String rankingServer() {
        return "127.0.0.1:" + System.getProperty("lorbeto.ranking.port", "31090");
    }

    /**
     * Host and port of the PC bind server (its replacement, BindServer, on this machine's loopback
     * port lorbeto.bind.port, default 31095), in place of the code's fixed outside host.
     */
    public static String bindHost() {
        return "127.0.0.1:" + System.getProperty("lorbeto.bind.port", "31095");
    }
}
