package com.lorbeto.core.phone.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.apshare.ApShareGroup;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.phone.event.MagicYouEvent;
import com.lorbeto.core.phone.share.HttpPoster;
import com.lorbeto.core.phone.waiter.SharedFileHandler;
import com.lorbeto.core.phone.waiter.SlideImageEvent;
import com.lorbeto.core.phone.waiter.SlideImageHandler;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.service.ShanchuanService;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebShareServerTest {
    /** This test's own loopback address, so that it meets no other instance's server. */
    private static final String ADDRESS = "127.0.0.66";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context app;
    private WebShareServer server;

    /** Stands where SlideReceiveImgActivity and the main screen listen. */
    public static class Receiver {
        volatile String imagePath;
        volatile String magicFrom;

        public void onEvent(SlideImageEvent event) {
            imagePath = event.getPath();
            SlideImageHandler.setImageReturned(true);
        }

        public void onEvent(MagicYouEvent event) {
            magicFrom = event.getWho();
        }
    }

    private final Receiver receiver = new Receiver();

    static class Reply {
        int code;
        Map<String, String> headers = new HashMap<String, String>();
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void setUp() {
        System.setProperty("lorbeto.address", ADDRESS);
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppPreferences.init(app);
        StoragePaths.getInstance().init();
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        if (server != null) {
            server.stop();
        }
        System.clearProperty("lorbeto.address");
    }

    @Test
    public void serviceServesThisPhonesRoutes() throws Exception {
        AppPreferences.setNickname("Kate's phone");
        ApShareGroup group = new ApShareGroup();
        group.setName("photos");
        ApShareInfo.getInstance().setList(Collections.singletonList(group));
        File shared = write("notes.txt", "shared notes");
        SharedFileHandler.offer(shared.getPath());
        File photo = write("photo.png", "not really a png");

        ShanchuanService service = Robolectric.buildService(ShanchuanService.class).create().get();
        service.onBind(new Intent(app, ShanchuanService.class));
        String base = "http://" + ADDRESS + ":6789";
        awaitListening(6789);

        assertEquals("Kate's phone," + AppPreferences.getDeviceId(), get(base + "/waiter/name", null).text());
        assertEquals("[{\"a\":\"photos\"}]", get(base + "/apsharelist", null).text());

        Reply icon = get(base + "/waiter/downloadAppIcon?ic=" + app.getPackageName(), null);
        assertEquals(200, icon.code);
        assertEquals("attachment;filename=\"com.lorbeto.png\"", icon.headers.get("Content-Disposition"));
        assertTrue(icon.body.length > 0);

        Reply download = get(base + "/waiter/downloadSharedFile?taskid=t1&fileurl=" + encode(shared.getPath()), null);
        assertEquals(200, download.code);
        assertEquals("shared notes", download.text());

        assertEquals("1", HttpPoster.postImage(app, base + "/waiter/image", photo.getPath()));
        assertTrue(receiver.imagePath.startsWith(StoragePaths.getInstance().getTypePath("cache")));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(receiver.imagePath).toPath()));

        Reply missing = get(base + "/waiter/downloadSharedFile?fileurl=" + encode(folder.getRoot() + "/gone.txt"), null);
        assertEquals(404, missing.code);
        // A file that the phone never shared is not sent.
        assertEquals(404, get(base + "/waiter/downloadSharedFile?fileurl=" + encode(photo.getPath()), null).code);

        service.onDestroy();
    }

    @Test
    public void rangeRequestsSendTheAskedBytes() throws Exception {
        File digits = write("digits", "0123456789");
        SharedFileHandler.offer(digits.getPath());
        String url = startServer() + "/waiter/downloadSharedFile?fileurl=" + encode(digits.getPath());

        Reply middle = get(url, "bytes=2-5");
        assertEquals(206, middle.code);
        assertEquals("2345", middle.text());
        assertEquals("bytes 2-5/10", middle.headers.get("Content-Range"));
        assertEquals("4", middle.headers.get("Content-Length"));

        assertEquals("789", get(url, "bytes=7-").text());
        assertEquals("789", get(url, "bytes=-3").text());
        assertEquals("3456789", get(url, "bytes=3-99").text());

        Reply beyond = get(url, "bytes=10-");
        assertEquals(416, beyond.code);
        assertEquals("bytes */10", beyond.headers.get("Content-Range"));

        Reply unreadable = get(url, "bytes=a-b");
        assertEquals(200, unreadable.code);
        assertEquals("0123456789", unreadable.text());
    }

    @Test
    public void parametersArriveDecoded() throws Exception {
        String base = startServer();
        File odd = write("a b+ü&c=d.txt", "odd name");
        SharedFileHandler.offer(odd.getPath());
        assertEquals("odd name", get(base + "/waiter/downloadSharedFile?fileurl=" + encode(odd.getPath()), null).text());

        AppPreferences.setNickname("Zoë");
        assertEquals("Zoë," + AppPreferences.getDeviceId(), get(base + "/waiter/name?x=1", null).text());

        assertEquals("1", HttpPoster.post(base + "/waiter/shareSomethingOnMessage",
                "[{\"category\":\"magic\",\"spirit_name\":\"Zoë & co\"}]"));
        assertEquals("Zoë & co", receiver.magicFrom);
    }

    @Test
    public void chunkedUploadIsDecoded() throws Exception {
        String base = startServer();
        String content = "slide bytes ".repeat(20);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/waiter/image").openConnection();
        conn.setDoOutput(true);
        conn.setChunkedStreamingMode(64);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"dir/slide.jpg\"\r\n\r\n"
                    + content + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        assertEquals(StoragePaths.getInstance().getTypePath("cache") + "/slide.jpg", receiver.imagePath);
        assertEquals(content, new String(Files.readAllBytes(new File(receiver.imagePath).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void base64FieldIsSavedUnderItsPath() throws Exception {
        String base = startServer();
        String form = "--XyZ\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\nslide.jpg"
                + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"base64file\"\r\n\r\n"
                + Base64.getEncoder().encodeToString("slide bytes".getBytes(StandardCharsets.UTF_8)) + "\r\n--XyZ--\r\n";
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/waiter/image").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        assertEquals(StoragePaths.getInstance().getTypePath("cache") + "/slide.jpg", receiver.imagePath);
        assertEquals("slide bytes", new String(Files.readAllBytes(new File(receiver.imagePath).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unknownAndEscapingRoutesAreRefused() throws Exception {
        String base = startServer();

        Reply unknown = get(base + "/waiter/nothing", null);
        assertEquals(400, unknown.code);
        assertEquals("bad request", unknown.text());

        Reply escaping = get(base + "/download/../shared_prefs/andou_share.xml", null);
        assertEquals(403, escaping.code);
    }

    /** The server as the service builds it, on a free port of this test's address. */
    private String startServer() throws IOException {
        server = new WebShareServer(app, null, 0, sessionMap -> { }, folder.getRoot().getPath());
        server.start();
        return server.getUrl();
    }

    private File write(String name, String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "utf-8");
    }

    private static Reply get(String url, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        Reply reply = new Reply();
        reply.code = conn.getResponseCode();
        for (String key : conn.getHeaderFields().keySet()) {
            if (key != null) {
                reply.headers.put(key, conn.getHeaderField(key));
            }
        }
        InputStream in = reply.code < 400 ? conn.getInputStream() : conn.getErrorStream();
        reply.body = in == null ? new byte[0] : IOUtils.toByteArray(in);
        return reply;
    }

    /** The service starts its server on a thread of its own. */
    private static void awaitListening(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket(ADDRESS, port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("server did not start on " + ADDRESS + ":" + port);
    }
}
