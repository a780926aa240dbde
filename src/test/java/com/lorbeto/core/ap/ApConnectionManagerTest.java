package com.lorbeto.core.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.hotspot.WifiApState;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.host.ShadowRadioWifiManager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class ApConnectionManagerTest {
    @Rule
    public TemporaryFolder radio = new TemporaryFolder();

    public static class Events {
        final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

        public void onEvent(CreateApEvent event) {
            received.add(event);
        }

        public void onEvent(JoinApEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();
    private final ApConnectionManager manager = ApConnectionManager.getInstance();

    @Before
    public void setUp() {
        System.setProperty("lorbeto.radio.dir", radio.getRoot().getPath());
        AppContext.init(RuntimeEnvironment.getApplication());
        AppPreferences.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The next event of this type, with the main looper run meanwhile for the Wi-Fi broadcasts. */
    private <T> T next(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object event = events.received.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }

    @Test
    public void createdHotspotReportsItsStateUntilClosed() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        HotspotController controller = new HotspotController(RuntimeEnvironment.getApplication(), wifi);

        AppPreferences.setApAttrbute("Y");
        manager.createAp(ApNameProtocol.buildApName("GMA"), "secret", 30000L, 7);
        CreateApEvent created = next(CreateApEvent.class);

        assertNotNull(created);
        assertEquals(0, created.getType());
        assertEquals(7, created.getRequestCode());
        assertEquals("127.0.0.1", created.getApIp());
        assertTrue(ApNameProtocol.checkAndSaveCode(created.getSsid(), created.getApIp()));
        assertEquals(WifiApState.WIFI_AP_STATE_ENABLED, controller.getWifiApState());
        assertEquals(created.getSsid(), controller.getApName());
        assertEquals("secret", controller.getPassword());

        manager.closeAp();
        CreateApEvent closed = next(CreateApEvent.class);

        assertEquals(2, closed.getType());
        assertEquals(7, closed.getRequestCode());
        assertEquals(WifiApState.WIFI_AP_STATE_DISABLED, controller.getWifiApState());
        assertFalse(manager.isApEnabled());
    }

    @Test
    public void joinReportsSuccessThenTheHotspotsEnd() throws Exception {
        File owner = new File(radio.getRoot(), "127.0.0.9");
        Files.write(owner.toPath(), Arrays.asList("GMAYQW5u", "secret"));

        manager.joinAp("GMAYQW5u", null, "wrong", "");
        JoinApEvent refused = next(JoinApEvent.class);

        assertEquals(1, refused.getType());
        assertFalse(refused.isSuccess());
        assertTrue(refused.isWrongPassword());

        manager.joinAp("GMAYQW5u", null, "secret", "");
        JoinApEvent joined = next(JoinApEvent.class);

        assertEquals(1, joined.getType());
        assertTrue(joined.isSuccess());

        owner.delete();
        JoinApEvent left = next(JoinApEvent.class);

        assertEquals(2, left.getType());
        assertFalse(left.isSuccess());
    }
}
