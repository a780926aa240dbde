package com.lorbeto.core.pc.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.SettingsManager;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PcWebServerTest {
    /** This test's own loopback address, so that it meets no other instance's server. */
    private static final String ADDRESS = "127.0.0.67";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PcWebServer server;
    private String base;

    /** Stands where PcController listens for the browser's commands. */
    public static class Receiver {
        volatile PCBaseEvent event;

        public void onEvent(PCBaseEvent event) {
            this.event = event;
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() throws Exception {
        System.setProperty("lorbeto.address", ADDRESS);
        Context app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppPreferences.init(app);
        SettingsManager.getInstance().init(app);
        AppPreferences.setSavePosition(folder.newFolder("root").getPath());
        StoragePaths.getInstance().init();
        server = new PcWebServer(null, 0, params -> { }, folder.getRoot().getPath());
        server.start();
        base = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lorbeto.address");
    }

    @Test
    public void acceptedBrowserUploadsLandWhereThePcPutThem() throws Exception {
        assertEquals(403, request("GET", "/upload", null).getResponseCode());
        acceptBrowser();

        File inbox = folder.newFolder("inbox");
        Map<String, Object> announced = new HashMap<String, Object>();
        announced.put("type", "file");
        SavePathResolver.getInstance().putTaskInfo("/ts1" + inbox + "/notes.txt", announced);
        assertEquals("success", upload("/ts1" + inbox + "/notes.txt", "hello"));
        assertEquals("hello", read(new File(inbox, "notes.txt")));

        announced = new HashMap<String, Object>();
        announced.put("type", "music");
        SavePathResolver.getInstance().putTaskInfo("/pc/music/song.mp3", announced);
        assertEquals("success", upload("/pc/music/song.mp3", "la la"));
        assertEquals("la la", read(new File(StoragePaths.getInstance().getTypePath("audio"), "song.mp3")));

        assertEquals("success", upload("/pc/a:b.jpg", "pixels"));
        assertEquals("pixels", read(new File(StoragePaths.getInstance().getTypePath("image"), "a_b.jpg")));
    }

    @Test
    public void browserAndPhoneTalkThroughTheLocalChannel() throws Exception {
        acceptBrowser();
        String channel = "/" + server.createChannelUrl();
        assertEquals(403, request("GET", "/channel?id=other", null).getResponseCode());

        EventBus.getDefault().register(receiver);
        try {
            HttpURLConnection post = request("POST", channel, "application/json");
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write("[{\"type\":\"getStorageList\",\"data\":\"/sdcard\"}]".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("success", IOUtils.toString(post.getInputStream(), "utf-8"));
            assertEquals("getStorageList", receiver.event.getCommand());
            assertEquals("/sdcard", receiver.event.getMsg());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }

        LocalChannel.getInstance().postOutMail("{\"type\":\"h\"}");
        LocalChannel.getInstance().postOutMail("{\"type\":\"o\"}");
        assertEquals("[{\"type\":\"h\"},{\"type\":\"o\"}]", IOUtils.toString(request("GET", channel, null).getInputStream(), "utf-8"));
        assertTrue(LocalChannel.getInstance().isEnabled());
    }

    /** The phone user accepts the browser that asked to connect, as the verify dialog does. */
    private void acceptBrowser() throws Exception {
        assertEquals(301, request("GET", "/", null).getResponseCode());
        final String[] verdict = new String[1];
        Thread verify = new Thread(() -> {
            try {
                verdict[0] = IOUtils.toString(request("GET", "/verify", null).getInputStream(), "utf-8");
            } catch (IOException e) {
                verdict[0] = e.toString();
            }
        });
        verify.start();
        for (int i = 0; i < 100 && server.verifyQueue == null; i++) {
            Thread.sleep(50);
        }
        server.notifyVerification(true);
        verify.join(5000);
        assertEquals(ChannelState.OFFLINEMODE, server.state);
    }

    private String upload(String path, String content) throws IOException {
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\n" + path
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"size\"\r\n\r\n" + content.length()
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n" + content
                + "\r\n--XyZ--\r\n";
        HttpURLConnection conn = request("POST", "/upload", "multipart/form-data; boundary=XyZ");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return IOUtils.toString(conn.getInputStream(), "utf-8");
    }

    private HttpURLConnection request(String method, String path, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod(method);
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        return conn;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
