package com.lorbeto.ui.fragment.scanQRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lorbeto.host.BindServer;
import com.lorbeto.host.MachineSettings;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The QR path: the phone scans the code the PC's page shows and binds it to its address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class QrBindTest {
    /** This test's own loopback address, so that it meets no other instance's server. */
    private static final String ADDRESS = "127.0.0.48";
    /**
     * A code as the PC's page shows one, fixed: zxing can't read about one random code in a
     * hundred from the camera stand-in's pixel-perfect, unchanging frames.
     */
    private static final String CODE = "00f0416c";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        for (String key : new String[] {"lorbeto.address", "lorbeto.radio.dir", "lorbeto.bind.port", "lorbeto.camera.image"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void scannedCodeIsBoundToThePhonesAddressAndASilentBindServerChangesNothing() throws Exception {
        System.setProperty("lorbeto.storage.dir", folder.newFolder("storage").getPath());
        System.setProperty("lorbeto.address", ADDRESS);
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("lorbeto.bind.port", String.valueOf(free.getLocalPort()));
        }
        BindServer bind = new BindServer(MachineSettings.bindHost());
        bind.start();
        String bindUrl = "http://" + MachineSettings.bindHost();
        File qr = folder.newFile("qr.png");
        try (InputStream in = new URL(bindUrl + "/authserv/qrcode.png?hashcode=" + CODE).openStream()) {
            Files.write(qr.toPath(), in.readAllBytes());
        }
        System.setProperty("lorbeto.camera.image", qr.getPath());
        // Another phone's open hotspot is the Wi-Fi that the phone and the PC share.
        Files.write(new File(MachineSettings.radioDir(), "127.0.0.49").toPath(), Arrays.asList("HomeWifi", ""));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Phone.boot();
        Phone phone = new Phone(new PrintStream(printed, true));
        phone.launch();
        phone.run("click skip");
        phone.run("click Tap here to connect with a friend");
        // The phone joins that Wi-Fi, as its Wi-Fi settings do.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.startScan();
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"HomeWifi\"";
        wifi.enableNetwork(wifi.addNetwork(config), true);
        for (String command : new String[] {"click Open drawer", "click Connect PC", "click btnConnectQrScan"}) {
            phone.run(command);
        }
        String asked = bindUrl + "/authserv/bindme.php?hashcode=" + CODE;
        for (int i = 0; i < 20 && status(asked) != 200; i++) {
            phone.run("wait 500");
        }
        assertEquals(ADDRESS + ":31085", read(asked));
        // The code is no PC invitation, so the phone goes back to the connect page.
        assertTrue(phone.screen(), phone.screen().contains("#urll \"http://" + ADDRESS + ":31085\""));

        bind.stop();
        phone.run("click btnConnectQrScan");
        phone.run("wait 3000");
        // The second scan called the silent server too; its error changes nothing on the phone.
        assertEquals(2, ShadowLog.getLogsForTag("QRBIND").size());
        assertTrue(phone.screen(), phone.screen().contains("#urll \"http://" + ADDRESS + ":31085\""));
        assertFalse(printed.toString("UTF-8"), printed.toString("UTF-8").contains("error:"));
    }

    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
