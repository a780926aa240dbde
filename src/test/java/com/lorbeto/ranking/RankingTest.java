package com.lorbeto.ranking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbeto.host.Phone;
import com.lorbeto.host.RankingServer;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class RankingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RankingServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * With the ranking server down the page offers its reload button; once the server answers, a
     * reload lists its data, a pull-down refresh shows a change to its data file, and Open starts
     * an installed app of the list.
     */
    @Test
    public void topTenComesFromTheRankingServerAndRefreshes() throws Exception {
        System.setProperty("lorbeto.storage.dir", folder.newFolder("storage").getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("lorbeto.ranking.port", String.valueOf(free.getLocalPort()));
        }
        File data = new File(folder.getRoot(), "ranking.json");
        Files.copy(new File("stubs/host/ranking/ranking.json").toPath(), data.toPath());
        Phone.boot();
        Phone phone = new Phone(System.out);
        phone.launch();
        // The drawer stays open over the page it opens; a tap beside it (on the history button) closes it.
        for (String command : new String[] {"click skip", "click Tap here to connect with a friend",
                "click Open drawer", "click drawer_action_ranking_layout", "click progress_layout_action", "wait 1000"}) {
            phone.run(command);
        }
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#error_reload") && !screen.contains("#title"));

        server = new RankingServer(data);
        phone.run("click error_reload");
        phone.run("wait 1000");
        screen = phone.screen();
        assertTrue(screen, screen.contains("#title \"Notes\"") && screen.contains("#category \"Travel\""));
        assertFalse(screen, screen.contains("#error_reload"));

        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), text.replace("\"Notes\"", "\"Notes Plus\"").getBytes(StandardCharsets.UTF_8));
        phone.run("swipe down");
        phone.run("wait 4000");
        screen = phone.screen();
        assertTrue(screen, screen.contains("#title \"Notes Plus\""));

        phone.run("click install_button");
        assertTrue(phone.screen(), phone.screen().contains("android.intent.action.MAIN com.example.notes/"));
    }
}
