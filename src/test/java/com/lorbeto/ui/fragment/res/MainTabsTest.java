package com.lorbeto.ui.fragment.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.host.ShadowRadioWifiManager;
import com.lorbeto.tobesend.ToBeSendManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The main pager's tabs through the start console's phone, each on content made for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class MainTabsTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    @Test
    public void installedAppsAreListedByNameAndPickedOpenedOrUninstalledFromTheirSheet() throws Exception {
        MainTabs tabs = new MainTabs(storage.getRoot());
        String screen = tabs.run("screen");
        // The collator orders "atlas" before "Calculator"; system apps follow in their own group.
        assertTrue(screen, screen.matches("(?s).*\"Apps \\(3\\)\".*image=48x48\\s+\\S+ #grid_app_item_titile \"atlas\""
                + "\\s+\\S+ #grid_app_item_size \"420 kB\".*\"Calculator\".*\"Notes\".*\"System apps \\(1\\)\".*\"Clock\".*"));
        // The list's load thread ends once it has handed the list over; none is left waiting.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AppLoadThread) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }

        screen = tabs.run("click Notes");
        assertTrue(screen, screen.contains("#tabbar_button_send \"Send (1)\""));

        // The sheet lists its actions in the order it runs them.
        screen = tabs.run("longclick Calculator");
        assertTrue(screen, screen.matches("(?s).*\"Send\".*\"Open\".*\"Move to trash\".*\"Share\".*"));
        screen = tabs.run("click Open");
        assertTrue(screen, screen.startsWith("== another app: android.intent.action.MAIN"));
        screen = tabs.run("back", "longclick Calculator", "click Move to trash");
        assertTrue(screen, screen.startsWith("== another app: android.intent.action.DELETE package:com.example.calculator"));
        screen = tabs.run("click OK");
        assertTrue(screen, screen.contains("\"Apps (2)\"") && !screen.contains("Calculator"));
    }

    @Test
    public void cameraPhotosByDayAndGalleryByAlbumArePickedAndViewed() throws Exception {
        File root = storage.getRoot();
        long now = System.currentTimeMillis();
        MainTabs.photo(new File(root, "DCIM/Camera/old.png"), 200, 150, now - 60000);
        MainTabs.photo(new File(root, "DCIM/Camera/new.png"), 180, 140, now);
        // Under the photo filter's 50 KB floor.
        MainTabs.photo(new File(root, "DCIM/Camera/icon.png"), 40, 40, now);
        MainTabs.photo(new File(root, "Download/saved.png"), 160, 160, now);
        MainTabs.photo(new File(root, "Pictures/Holiday/sea.png"), 190, 130, now);
        MainTabs tabs = new MainTabs(root);

        // Newest first under the day's header.
        String screen = tabs.run("click Camera photos", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#grid_header_title \"[^\"]+ \\(2\\)\".*image=180x140.*image=200x150.*"));
        // One pick, then the header's box takes the whole day.
        screen = tabs.run("click grid_image_thumb", "click header_checkbox");
        assertTrue(screen, screen.contains("\"Send (2)\""));

        screen = tabs.run("click Cancel", "longclick grid_image_thumb", "click View", "wait 500");
        assertTrue(screen, screen.startsWith("== PhoneImageDetailActivity") && screen.contains("#imageView image=180x140"));
        screen = tabs.run("swipe left", "wait 500");
        assertTrue(screen, screen.contains("#imageView image=200x150"));

        // Albums, then a tap on one scrolls the album grid to its section.
        screen = tabs.run("back", "click Gallery photos", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#itemtitle \"Download\".*#itemcount \"1\".*#itemtitle \"Holiday\".*"));
        screen = tabs.run("click Holiday");
        assertTrue(screen, screen.contains("#grid_header_title \"Holiday (1)\""));
    }

    @Test
    public void musicAndVideosShowTheirLengthAndSizeAndArePicked() throws Exception {
        File root = storage.getRoot();
        // Eight seconds of silence at 8 kHz, 16-bit mono.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        File song = new File(storage.newFolder("Music"), "song.wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[128000]), format, 64000),
                AudioFileFormat.Type.WAVE, song);
        MainTabs.file(new File(root, "Movies/clip.mp4"), 5000);
        MainTabs tabs = new MainTabs(root);

        String screen = tabs.run("click Audio", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#name \"song\"\\s+\\S+ #size \"128 kB\"\\s+\\S+ #duration \"00:08\".*"));
        screen = tabs.run("click action_check");
        assertTrue(screen, screen.contains("#action_check [checked]") && screen.contains("\"Send (1)\""));

        screen = tabs.run("click Videos", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#v_name \"clip\"\\s+\\S+ #v_size \"5.00 kB\".*"));
        screen = tabs.run("click action_check");
        assertTrue(screen, screen.contains("\"Send (1)\""));
    }

    @Test
    public void filesByCategoryAndFolderTreeAreBrowsedPickedAndOpened() throws Exception {
        File root = storage.getRoot();
        MainTabs.file(new File(root, "Documents/report.pdf"), 3000);
        MainTabs.file(new File(root, "Download/pack.zip"), 200);
        MainTabs.file(new File(root, "Download/notes.txt"), 5);
        MainTabs.photo(new File(root, "shot.png"), 8, 8, System.currentTimeMillis());
        new File(root, "Download/Empty").mkdirs();
        MainTabs tabs = new MainTabs(root);

        String screen = tabs.run("click Files", "wait 1000");
        assertTrue(screen, screen.contains("#name \"E-books (1)\"") && screen.contains("#name \"Archives (1)\""));
        screen = tabs.run("click E-books (1)");
        assertTrue(screen, screen.contains("#cate_title_text \"E-books\"") && screen.contains("#name \"report.pdf\""));
        // A file of a category is picked with its box.
        screen = tabs.run("click checkbox");
        assertTrue(screen, screen.contains("#checkbox [checked]") && screen.contains("\"Send (1)\""));
        screen = tabs.run("click tabbar_button_cancel", "click cate_back_text");
        assertTrue(screen, screen.contains("#name \"Documents (0)\""));

        // Folders open into the path bar; back goes up a level. The main screen was covered (paused) before the
        // tab was first opened, and a picture still gets its thumbnail.
        screen = tabs.run("click Open drawer", "click Settings", "back", "click Phone", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#icon image=8x8\\s+\\S+ #checkbox \\S+\\s+\\S+ #name \"shot.png\".*"));
        screen = tabs.run("click Download");
        assertTrue(screen, screen.contains("#path_segment_name \"Download\"")
                && screen.matches("(?s).*#name \"Empty\".*#name \"notes.txt\".*#name \"pack.zip\".*"));
        screen = tabs.run("click notes.txt", "click Other files");
        assertTrue(screen, screen.startsWith("== another app: android.intent.action.VIEW file://"
                + new File(root, "Download/notes.txt").getPath() + " type=text/plain"));

        // A folder with nothing to send is picked and refused with its message.
        screen = tabs.run("back", "click checkbox", "click tabbar_button_send");
        assertTrue(screen, screen.contains("toast: " + new File(root, "Download/Empty").getPath() + " is an empty folder"));

        screen = tabs.run("back");
        assertFalse(screen, screen.contains("#path_segment_name"));
        assertTrue(screen, screen.contains("#name \"Documents\""));
    }

    @Test
    public void eachTabKeepsItsPicksInTheBarAndCancelOrSendEndsThem() throws Exception {
        MainTabs.photo(new File(storage.getRoot(), "DCIM/Camera/a.png"), 200, 150, System.currentTimeMillis());
        MainTabs tabs = new MainTabs(storage.getRoot());

        String screen = tabs.run("click Notes", "click atlas");
        assertTrue(screen, screen.contains("\"Send (2)\""));
        // The bar shows the picks of the tab on screen, and the other tab keeps its own.
        screen = tabs.run("click Camera photos", "wait 1000");
        assertFalse(screen, screen.contains("#tabbar_button_send"));
        screen = tabs.run("click grid_image_thumb");
        assertTrue(screen, screen.contains("\"Send (1)\""));
        screen = tabs.run("click LorbeTo apps", "wait 1000");
        assertTrue(screen, screen.contains("\"Send (2)\""));

        screen = tabs.run("click Cancel");
        assertFalse(screen, screen.contains("#tabbar_button_send") || screen.contains("#check_icon"));

        // With no friend connected, the picks wait in the list of files to be sent.
        // The list lives as long as the process; this phone starts with nothing waiting.
        ToBeSendManager.getInstance().clear();
        tabs.run("click Calculator", "click tabbar_button_send", "wait 500");
        List<TransferFileInfo> waiting = ToBeSendManager.getInstance().getTasks();
        assertEquals(1, waiting.size());
        assertEquals("Calculator.apk", waiting.get(0).displayName);
        screen = tabs.run("click progress_layout_action");
        assertTrue(screen, screen.contains("#history_info_item_name \"Calculator.apk\""));
    }

    @Test
    public void receivedFilesAreListedByDayOpenedAndDeleted() throws Exception {
        File root = storage.getRoot();
        MainTabs tabs = new MainTabs(root);
        receive(MainTabs.file(new File(root, "Sharek/report.pdf"), 3000), "other");
        receive(MainTabs.photo(new File(root, "Sharek/photo.png"), 200, 150, System.currentTimeMillis()), "image");

        // The rows the transfers wrote come back from the history table after a restart.
        String screen = tabs.run("restart", "click Transfer history", "wait 1000");
        assertTrue(screen, screen.matches("(?s).*#history_header_title \"Today\".*#tv_name \"photo.png\""
                + ".*#tv_name \"report.pdf\"\\s+\\S+ #tv_desc \"Received: \"\\s+\\S+ #tv_speed \"3.00 kB\".*"));
        screen = tabs.run("click report.pdf", "click Open");
        assertTrue(screen, screen.startsWith("== another app: android.intent.action.VIEW file://"
                + new File(root, "Sharek/report.pdf").getPath() + " type=application/pdf"));

        screen = tabs.run("back", "click Edit", "click report.pdf");
        assertTrue(screen, screen.contains("#tabbar_button_delete \"Delete (1)\""));
        screen = tabs.run("click tabbar_button_delete", "click Delete", "restart", "click Transfer history", "wait 1000");
        assertTrue(screen, screen.contains("#tv_name \"photo.png\""));
        assertFalse(screen, screen.contains("report.pdf"));
    }

    /** A file that a friend sent has arrived: its transfer ends as a transfer does. */
    private static void receive(File file, String category) {
        ShareMessage message = new ShareMessage();
        message.setCategory(category);
        message.setRes_name(file.getName());
        message.setFile_path("/storage/emulated/0/" + file.getName());
        message.setFile_size(file.length());
        message.setTaskid(file.getName());
        TransferFileInfo transfer = ShareMessage.toFileInfomation(Collections.singletonList(message),
                RuntimeEnvironment.getApplication()).get(0);
        transfer.savePath = file.getPath();
        transfer.addTransferred(file.length());
    }
}
