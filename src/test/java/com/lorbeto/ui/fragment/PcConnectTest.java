package com.lorbeto.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipInputStream;

/** A computer's browser and the phone, through the PC page as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class PcConnectTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void browserIsLetInListsDownloadsUploadsAndLogsOut() throws Exception {
        System.setProperty("lorbeto.storage.dir", storage.getRoot().getPath());
        byte[] song = new byte[5000];
        new Random(7).nextBytes(song);
        Files.write(new File(storage.newFolder("Music"), "song.mp3").toPath(), song);
        Phone phone = new Phone(System.out);
        PcBrowser pc = new PcBrowser("127.0.0.45", phone);
        assertTrue(phone.screen(), phone.screen().contains("#tip \"" + pc.base + "\""));

        // The browser asks; the phone's user refuses it, then accepts it when it asks again.
        assertEquals("404", pc.ask(phone, "Cancel").getString("status"));
        assertEquals(403, ((HttpURLConnection) new URL(pc.base + "/webclient").openConnection()).getResponseCode());
        assertEquals("/web/index.html", pc.ask(phone, "Accept").getString("responseUrl"));

        String channel = "/" + JSON.parseObject(pc.get("/webclient")).getString("channelurl");
        assertTrue(pc.get(channel).contains("\"phoneConnected\""));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("\"Computer\"") && phone.screen().contains("\"Disconnect\""));

        // The page lists the phone's music and downloads a song.
        pc.post(channel, "application/json", "{\"type\":\"requestFileList\",\"data\":\"music\"}".getBytes(StandardCharsets.UTF_8));
        JSONObject music = null;
        while (music == null) {
            for (Object message : JSON.parseArray(pc.get(channel))) {
                if ("fileList".equals(((JSONObject) message).getString("type"))) {
                    music = ((JSONObject) message).getJSONObject("data");
                }
            }
        }
        String path = music.getJSONArray("files").getJSONObject(0).getString("path");
        assertTrue(path, path.endsWith("/Music/song.mp3"));
        HttpURLConnection download = (HttpURLConnection) new URL(pc.base + "/static" + path + "?download=1").openConnection();
        try (InputStream in = download.getInputStream()) {
            assertArrayEquals(song, in.readAllBytes());
        }
        // No other site's page in the computer's browser may read it.
        assertNotEquals("*", download.getHeaderField("Access-Control-Allow-Origin"));

        // The page downloads the song's folder as one archive (from the address that it is on).
        String folder = path.substring(0, path.lastIndexOf('/'));
        pc.post(channel, "application/json", ("{\"type\":\"requestZipFile\",\"data\":{\"filelist\":[\"" + folder
                + "\"],\"requestPath\":\"Music\"}}").getBytes(StandardCharsets.UTF_8));
        String zipUrl = null;
        while (zipUrl == null) {
            for (Object message : JSON.parseArray(pc.get(channel))) {
                if ("zipFileurl".equals(((JSONObject) message).getString("type"))) {
                    zipUrl = ((JSONObject) message).getJSONObject("data").getString("url");
                }
            }
        }
        try (ZipInputStream zip = new ZipInputStream(new URL(pc.base + new URL(zipUrl).getFile()).openStream())) {
            assertEquals("Music/song.mp3", zip.getNextEntry().getName());
            assertArrayEquals(song, zip.readAllBytes());
        }

        // An upload lands in the receive folder and in the history.
        String form = "--XyZ\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\nreport.txt"
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"size\"\r\n\r\n5"
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"report.txt\"\r\n\r\nhello\r\n--XyZ--\r\n";
        assertEquals("success", pc.post("/upload", "multipart/form-data; boundary=XyZ", form.getBytes(StandardCharsets.UTF_8)));
        assertEquals("hello", new String(Files.readAllBytes(new File(storage.getRoot(), "Sharek/other/report.txt").toPath()), StandardCharsets.UTF_8));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("#history_info_item_name \"report.txt\""));

        // The page's logout: the phone goes back to its main screen with the PC page on it.
        HttpURLConnection logout = (HttpURLConnection) new URL(pc.base + "/webclient?action=logout").openConnection();
        logout.setInstanceFollowRedirects(false);
        assertEquals("/web/logout.html", logout.getHeaderField("Location"));
        phone.run("wait 1000");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"LorbeTo apps\"") && screen.contains("#tip \"" + pc.base + "\""));
    }
}
