package com.lorbeto.core.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lorbeto.host.OtherPhone;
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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/**
 * Two phones: this test's app joins the group that a second app instance (the start console, in
 * its own process) creates, and sends it a file, which arrives whole in the second one's storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class SendReceiveTest {
    private static final String OWNER = "127.0.0.32";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OtherPhone other;

    @After
    public void stopOther() {
        if (other != null) {
            other.stop();
        }
    }

    @Test
    public void aFilePickedOnOnePhoneArrivesWholeOnTheFriendsPhone() throws Exception {
        File radio = folder.newFolder("radio");
        File otherStorage = folder.newFolder("other");
        String codes = "Y=127.0.0.31,Z=" + OWNER;
        other = new OtherPhone(new File(folder.getRoot(), "other.out"), "lorbeto.address=" + OWNER,
                "lorbeto.address.codes=" + codes, "lorbeto.radio.dir=" + radio, "lorbeto.storage.dir=" + otherStorage);
        other.tell("click skip", "click Tap here to connect with a friend", "click add_btn",
                "click ic_add_connection_not_shadow", "wait 120000");

        System.setProperty("lorbeto.address", "127.0.0.31");
        System.setProperty("lorbeto.address.codes", codes);
        System.setProperty("lorbeto.radio.dir", radio.getPath());
        File storage = folder.newFolder("storage");
        System.setProperty("lorbeto.storage.dir", storage.getPath());
        byte[] content = new byte[300000];
        new Random(7).nextBytes(content);
        Files.write(new File(folder.newFolder("storage", "Docs"), "report.pdf").toPath(), content);
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        phone.run("click skip");
        phone.run("click Tap here to connect with a friend");
        // The other phone's group shows up on the radar once its hotspot is on.
        for (int i = 0; i < 60 && !new File(radio, OWNER).exists(); i++) {
            phone.settle(1000);
        }
        for (String command : new String[] {"click add_btn", "click ic_qr_connection_not_shadow", "wait 3000",
                "click robolectric", "wait 4000"}) {
            phone.run(command);
        }
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Connected\""));

        for (String command : new String[] {"click Phone", "click Docs", "click checkbox", "click tabbar_button_send", "wait 2000"}) {
            phone.run(command);
        }
        File received = new File(otherStorage, "Sharek/other/report.pdf");
        for (int i = 0; i < 30 && received.length() < content.length; i++) {
            phone.settle(1000);
        }
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        assertTrue(phone.screen().contains("\"Sent files (1/1)\""));
    }
}
