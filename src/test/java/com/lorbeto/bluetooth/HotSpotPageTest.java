package com.lorbeto.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbeto.host.MachineSettings;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class HotSpotPageTest {
    /** This test's own loopback address, so that it meets no other instance's server. */
    private static final String ADDRESS = "127.0.0.53";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] get(String path) throws Exception {
        try (InputStream in = new URL("http://" + ADDRESS + ":6789" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(String path) throws Exception {
        return new String(get(path), StandardCharsets.UTF_8);
    }

    /**
     * Files shared from the file browser are listed by the hotspot's page and download whole;
     * leaving the screen closes the hotspot and ends the share, and the hotspot opened from "Share
     * this app" offers the app's own package file.
     */
    @Test
    public void hotspotPageHandsOutTheSharedFilesThenTheApp() throws Exception {
        System.setProperty("lorbeto.address", ADDRESS);
        File storage = folder.newFolder("storage");
        System.setProperty("lorbeto.storage.dir", storage.getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        File documents = new File(storage, "Documents");
        documents.mkdirs();
        Files.write(new File(documents, "hello world.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[200000];
        new java.util.Random(7).nextBytes(data);
        Files.write(new File(documents, "data.bin").toPath(), data);
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        // Two files picked in the browser go to the hotspot share (the sheet's last entry).
        for (String command : new String[] {"click skip", "click Tap here to connect with a friend", "click Phone",
                "wait 1000", "click Documents", "click checkbox", "click hello world.txt", "click Cancel", "wait 1000"}) {
            phone.run(command);
        }
        assertTrue(phone.screen(), phone.screen().contains("#tv_hs_ip \"http://" + ADDRESS + ":6789\""));
        File hotspot = new File(MachineSettings.radioDir(), ADDRESS);
        assertTrue(hotspot.exists());

        assertTrue(text("/").contains("listShared()"));
        assertTrue(text("/download/page.js").contains("/downloadApSharedFile?fileurl="));
        JSONArray groups = new JSONArray(text("/apsharelist"));
        assertEquals(1, groups.length());
        JSONArray items = groups.getJSONObject(0).getJSONArray("b");
        assertEquals(2, items.length());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            byte[] expected = Files.readAllBytes(new File(documents, item.getString("a")).toPath());
            assertArrayEquals(item.getString("a"), expected, get("/downloadApSharedFile?fileurl=" + item.getString("d")));
        }

        phone.run("back");
        assertFalse(hotspot.exists());
        assertEquals("null", text("/apsharelist"));

        for (String command : new String[] {"click Open drawer", "click drawer_action_share_app_layout",
                "click ll_hot_spot", "wait 1000"}) {
            phone.run(command);
        }
        assertTrue(text("/").contains("offerApp(\"com.lorbeto\")"));
        JSONArray apps = new JSONArray(text("/waiter/appinfo"));
        String path = null;
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("package_name").equals("com.lorbeto")) {
                path = apps.getJSONObject(i).getString("file_path");
            }
        }
        byte[] own = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir).toPath());
        assertArrayEquals(own, get("/downloadApSharedFile?fileurl=" + URLEncoder.encode(path, "UTF-8")));
    }
}
