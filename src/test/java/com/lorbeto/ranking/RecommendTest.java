package com.lorbeto.ranking;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorbeto.host.Phone;
import com.lorbeto.host.RankingServer;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class RecommendTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * With its stored setting for external ads off (a setting nothing in the app writes), the apps
     * tab asks the ranking server for recommended apps and lists them first, to install.
     */
    @Test
    public void appsTabPutsTheRecommendedAppsFirst() throws Exception {
        System.setProperty("lorbeto.address", "127.0.0.56");
        System.setProperty("lorbeto.storage.dir", folder.newFolder("storage").getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("lorbeto.ranking.port", String.valueOf(free.getLocalPort()));
        }
        RankingServer server = new RankingServer(new File("stubs/host/ranking/ranking.json"));
        RuntimeEnvironment.getApplication().getSharedPreferences("andou_share", Context.MODE_PRIVATE).edit()
                .putBoolean("need_external_Ad", false).commit();
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        phone.run("click skip");
        phone.run("wait 2000");
        String screen = phone.screen();
        server.stop();
        assertTrue(screen, screen.contains("#grid_app_item_titile \"Weather Today\"")
                && screen.indexOf("Weather Today") < screen.indexOf("\"Apps (3)\""));
    }
}
