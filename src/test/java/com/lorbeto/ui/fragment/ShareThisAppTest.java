package com.lorbeto.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class ShareThisAppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Phone phone;

    private String run(String... commands) {
        for (String command : commands) {
            phone.run(command);
        }
        return phone.screen();
    }

    /**
     * Other apps get the share text through the chooser, Bluetooth gets the app's own package
     * file, and a phone without Facebook, or without a Bluetooth sender, says so.
     */
    @Test
    public void shareThisAppThroughOtherAppsBluetoothAndFacebook() throws Exception {
        System.setProperty("lorbeto.address", "127.0.0.54");
        System.setProperty("lorbeto.storage.dir", folder.newFolder("storage").getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        Phone.boot();
        phone = new Phone(System.out);
        phone.launch();
        // The drawer stays open over the page it opens; a tap beside it (on the history button) closes it.
        run("click skip", "click Tap here to connect with a friend", "click Open drawer",
                "click drawer_action_share_app_layout", "click progress_layout_action");

        String screen = run("click ll_navbar");
        assertTrue(screen, screen.contains("== another app: android.intent.action.CHOOSER")
                && screen.contains("extra android.intent.extra.TITLE = Share via")
                && screen.contains("component=com.android.bluetooth/.opp.BluetoothOppLauncherActivity")
                && screen.contains("S.android.intent.extra.TEXT=Try%20LorbeTo"));

        String sourceDir = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        screen = run("back", "click ll_bluetooth", "click btn_bluetooth_invite");
        assertTrue(screen, screen.contains("== another app: android.intent.action.SEND "
                + "com.android.bluetooth/.opp.BluetoothOppLauncherActivity type=*/*")
                && screen.contains("extra android.intent.extra.STREAM = file://" + sourceDir));

        run("back");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
        screen = run("click btn_bluetooth_invite");
        assertTrue(screen, screen.startsWith("== BluetoothActivity") && screen.contains("toast: No Bluetooth app found"));

        screen = run("back", "click iv_fab_facebook");
        assertTrue(screen, screen.contains("toast: You have no Facebook"));
    }
}
