package com.lorbeto.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

/** A computer's browser and the phone, through the PC page as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class PcConnectTest {
    /** This test's own loopback address, so that it meets no other instance's server. */
    private static final String ADDRESS = "127.0.0.45";
    private static final String PC = "http://" + ADDRESS + ":31085";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("lorbeto.address");
    }

    @Test
    public void browserIsLetInListsDownloadsUploadsAndLogsOut() throws Exception {
        System.setProperty("lorbeto.storage.dir", storage.getRoot().getPath());
        System.setProperty("lorbeto.address", ADDRESS);
        byte[] song = new byte[5000];
        new java.util.Random(7).nextBytes(song);
        Files.write(new File(storage.newFolder("Music"), "song.mp3").toPath(), song);
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        for (String command : new String[] {"click skip", "click Open drawer", "click Connect PC", "click ap_open", "wait 2000"}) {
            phone.run(command);
        }
        assertTrue(phone.screen(), phone.screen().contains("#tip \"" + PC + "\""));

        // The browser asks; the phone's user accepts it.
        assertTrue(get("/").contains("fetch('/verify')"));
        CompletableFuture<String> verdict = CompletableFuture.supplyAsync(() -> get("/verify"));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("wants to connect to this phone."));
        phone.run("click Accept");
        assertEquals("200", JSON.parseObject(verdict.get()).getString("status"));

        String channel = "/" + JSON.parseObject(get("/webclient")).getString("channelurl");
        assertTrue(get(channel).contains("\"phoneConnected\""));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("\"Computer\"") && phone.screen().contains("\"Disconnect\""));

        // The page lists the phone's music and downloads a song.
        post(channel, "application/json", "{\"type\":\"requestFileList\",\"data\":\"music\"}".getBytes(StandardCharsets.UTF_8));
        JSONObject music = null;
        while (music == null) {
            for (Object message : JSON.parseArray(get(channel))) {
                if ("fileList".equals(((JSONObject) message).getString("type"))) {
                    music = ((JSONObject) message).getJSONObject("data");
                }
            }
        }
        String path = music.getJSONArray("files").getJSONObject(0).getString("path");
        assertTrue(path, path.endsWith("/Music/song.mp3"));
        try (InputStream in = new URL(PC + "/static" + path + "?download=1").openStream()) {
            assertArrayEquals(song, in.readAllBytes());
        }

        // An upload lands in the receive folder and in the history.
        String form = "--XyZ\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\nreport.txt"
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"size\"\r\n\r\n5"
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"report.txt\"\r\n\r\nhello\r\n--XyZ--\r\n";
        assertEquals("success", post("/upload", "multipart/form-data; boundary=XyZ", form.getBytes(StandardCharsets.UTF_8)));
        assertEquals("hello", new String(Files.readAllBytes(new File(storage.getRoot(), "Sharek/other/report.txt").toPath()), StandardCharsets.UTF_8));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("#history_info_item_name \"report.txt\""));

        // The page's logout: the phone goes back to its main screen with the PC page on it.
        HttpURLConnection logout = (HttpURLConnection) new URL(PC + "/webclient?action=logout").openConnection();
        logout.setInstanceFollowRedirects(false);
        assertEquals("/web/logout.html", logout.getHeaderField("Location"));
        phone.run("wait 1000");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"LorbeTo apps\"") && screen.contains("#tip \"" + PC + "\""));
    }

    private static String get(String path) {
        try (InputStream in = new URL(PC + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String path, String type, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(PC + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", type);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
