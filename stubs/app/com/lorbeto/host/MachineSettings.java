// Stand-in part: the settings that point the app at this machine instead of a phone's network.
// Read in this one place from Java system properties given on the start command:
//   lorbeto.address    this instance's own loopback address (127.0.0.2, 127.0.0.3, ...)
// Not part of the app: the device stand-ins and the server base read it.
package com.lorbeto.host;

public final class MachineSettings {
    private MachineSettings() {
    }

    /** The address this instance's servers bind and that its radio stand-in reports as its own. */
    public static String ownAddress() {
        return System.getProperty("lorbeto.address", "127.0.0.1");
    }
}
