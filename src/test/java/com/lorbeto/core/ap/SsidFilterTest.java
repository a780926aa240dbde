package com.lorbeto.core.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import com.lorbeto.core.AppContext;
import com.lorbeto.host.ShadowRadioWifiManager;
import com.lorbeto.importdata.clean.PathFilter;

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
public class SsidFilterTest {
    @Rule
    public TemporaryFolder radio = new TemporaryFolder();

    public static class Scans {
        final BlockingQueue<ScanApEvent> events = new LinkedBlockingQueue<ScanApEvent>();

        public void onEvent(ScanApEvent event) {
            events.add(event);
        }
    }

    private final Scans scans = new Scans();

    @Before
    public void setUp() {
        System.setProperty("lorbeto.radio.dir", radio.getRoot().getPath());
        AppContext.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(scans);
    }

    @After
    public void tearDown() {
        ApConnectionManager.getInstance().stopScan();
        EventBus.getDefault().unregister(scans);
    }

    @Test
    public void friendScanKeepsOnlySharingHotspots() throws Exception {
        Files.write(new File(radio.getRoot(), "127.0.0.7").toPath(), Arrays.asList("GMAYQW5u", ""));
        Files.write(new File(radio.getRoot(), "127.0.0.8").toPath(), Arrays.asList("GMFYQm9i", ""));
        Files.write(new File(radio.getRoot(), "127.0.0.9").toPath(), Arrays.asList("HomeWifi", "secret"));

        ApConnectionManager.getInstance().startScan(new ScanApRequest(), 30000L);

        ScanApEvent found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            ScanApEvent event = scans.events.poll(200, TimeUnit.MILLISECONDS);
            found = event != null && !event.getAplist().isEmpty() ? event : null;
        }
        assertNotNull(found);
        assertEquals(1, found.getAplist().size());
        ScanResult friend = found.getAplist().get(0);
        assertEquals("GMAYQW5u", friend.SSID);
        assertFalse(found.isScanStoped());
    }

    @Test
    public void filtersTellSharingFromExchangeHotspots() {
        SsidFilter friends = new ScanApRequest();
        SsidFilter exchange = new PathFilter();

        assertTrue(friends.accept("GMAYQW5u"));
        assertTrue(friends.accept("\"GMXYQW5u\""));
        assertFalse(friends.accept("GMFYQW5u"));
        assertFalse(friends.accept(null));

        assertTrue(exchange.accept("\"GMFYQW5u\""));
        assertFalse(exchange.accept("GMAYQW5u"));
        assertFalse(exchange.accept(""));
    }
}
