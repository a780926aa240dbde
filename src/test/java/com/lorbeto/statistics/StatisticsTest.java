package com.lorbeto.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class StatisticsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each screen reports itself by its class name as it opens, and the apps tab reports its ad
     * impression as an event that carries no label, since the one it is given is empty.
     */
    @Test
    public void screensAndEventsReachTheAnalytics() throws Exception {
        System.setProperty("lorbeto.address", "127.0.0.55");
        System.setProperty("lorbeto.storage.dir", folder.newFolder("storage").getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        // The drawer stays open over the page it opens; a tap beside it (on the history button) closes it.
        for (String command : new String[] {"click skip", "click Tap here to connect with a friend", "click Open drawer",
                "click drawer_action_share_app_layout", "click progress_layout_action", "click ll_bluetooth", "back"}) {
            phone.run(command);
        }
        List<String> screens = new ArrayList<String>();
        Map<String, String> impression = null;
        for (Map<String, String> hit : LorbeToApplication.getInstance().getTracker().getHits()) {
            if ("screenview".equals(hit.get("&t"))) {
                screens.add(hit.get("&cd"));
            } else if ("AD Analytics".equals(hit.get("&ec"))) {
                impression = hit;
            }
        }
        String order = String.join(",", screens);
        assertTrue(order, order.startsWith("SplashActivity,GuideActivity,MainActivity,") && order.endsWith(",ShareThisAppFragment,BluetoothActivity"));
        assertEquals("Impression Mode2", impression.get("&ea"));
        assertTrue(impression.toString(), !impression.containsKey("&el"));
    }
}
