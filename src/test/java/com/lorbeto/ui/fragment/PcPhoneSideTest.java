package com.lorbeto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

/** What the phone's user does while a PC is connected: send a photo, disconnect, lose the network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class PcPhoneSideTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void photoGoesToThePcAndBothDisconnectsEndTheSession() throws Exception {
        System.setProperty("lorbeto.storage.dir", storage.getRoot().getPath());
        // A camera photo over the gallery's 50 KB floor.
        BufferedImage noise = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(3);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                noise.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File photo = new File(storage.newFolder("DCIM", "Camera"), "beach.png");
        ImageIO.write(noise, "png", photo);
        Phone phone = new Phone(System.out);
        PcBrowser pc = new PcBrowser("127.0.0.46", phone);
        pc.ask(phone, "Accept");
        String channel = "/" + JSON.parseObject(pc.get("/webclient")).getString("channelurl");
        pc.get(channel);
        phone.run("wait 1000");

        // A photo tapped on the PC's camera page goes to the PC; deleted there, it leaves the phone,
        // the PC hears of it, and the camera page's photos reload without it.
        phone.run("click Camera");
        phone.run("click grid_image_thumb");
        assertTrue(phone.screen(), phone.screen().startsWith("== PcImageDetailActivity"));
        phone.run("click Delete");
        phone.run("click Yes");
        String messages = pc.awaitMessage(channel, "\"deleteImage\"");
        assertTrue(messages, messages.contains("\"sendFile\"") && messages.contains(photo.getPath().replace("/", "\\/")));
        assertTrue(messages, messages.contains("\"deleteImage\",\"data\":[\"" + photo.getPath() + "\"]"));
        assertFalse(photo.exists());
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivity"));

        // The phone's disconnect: the PC hears of it, the connect page comes back and the PC
        // is let in again only when the phone's user accepts it again.
        // The page keeps a poll waiting on the channel, as a browser does.
        CompletableFuture<String> told = CompletableFuture.supplyAsync(() -> pc.awaitMessage(channel, "\"phoneDisconnected\""));
        phone.run("click Computer");
        phone.run("click Disconnect");
        phone.run("click OK");
        told.get();
        assertTrue(phone.screen(), phone.screen().contains("#tip \"" + pc.base + "\""));
        assertEquals(403, ((HttpURLConnection) new URL(pc.base + "/webclient").openConnection()).getResponseCode());

        // The PC comes back; then the phone loses its network: the PC is told and the connect
        // page shows the phone's network again.
        pc.ask(phone, "Accept");
        String reopened = "/" + JSON.parseObject(pc.get("/webclient")).getString("channelurl");
        told = CompletableFuture.supplyAsync(() -> pc.awaitMessage(reopened, "\"phoneDisconnected\""));
        phone.run("wait 1000");
        assertTrue(phone.screen(), phone.screen().contains("\"Disconnect\""));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.run("wait 1000");
        told.get();
        assertTrue(phone.screen(), phone.screen().contains("#tip \"" + pc.base + "\""));
    }
}
