package com.lorbeto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.host.MachineSettings;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void firstStartGoesThroughGuideAndProfileToMainAndRestartKeepsIt() throws Exception {
        System.setProperty("lorbeto.storage.dir", storage.getRoot().getPath());
        File photo = new File(storage.newFolder("DCIM"), "me.png");
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        assertTrue(phone.screen().startsWith("== GuideActivity"));
        // Start shows on the last page only, in place of next.
        assertFalse(phone.screen(), phone.screen().contains("#start"));
        phone.run("click next");
        phone.run("click next");
        assertTrue(phone.screen(), phone.screen().contains("#start") && !phone.screen().contains("#next"));
        for (String command : new String[] {"click start", "click Tap here to connect with a friend", "click Open drawer",
                "click action_edit_profile", "click set_name", "type edit_name Alice", "click OK",
                "click set_avatar", "click Choose from gallery", "click me.png", "click OK", "back"}) {
            phone.run(command);
        }
        assertEquals("Alice", AppPreferences.getNickname());
        Bitmap avatar = AppPreferences.getImeiBitmap();
        // The cropped photo (110dp square), not the letter avatar that the first start drew.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(110 * density), avatar.getWidth());

        // The next start skips the guide; the main screen shows the saved name and runs the server.
        phone.run("restart");
        assertTrue(phone.screen().startsWith("== MainActivity"));
        phone.run("click Open drawer");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#ud_name \"Alice\""));
        try (InputStream in = new URL("http://" + MachineSettings.ownAddress() + ":6789/waiter/name").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("Alice,"));
        }

        // Back closes the drawer, then twice in a row leaves the main screen.
        for (int i = 0; i < 3; i++) {
            phone.run("back");
        }
        assertTrue(phone.screen().contains("home screen"));
    }
}
