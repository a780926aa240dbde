package com.lorbeto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.HistoryManager;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.StorageUtil;
import com.lorbeto.host.MachineSettings;
import com.lorbeto.host.Phone;
import com.lorbeto.host.ShadowRadioWifiManager;
import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.views.CreditsRollView;
import com.lorbeto.views.FloatWithTextButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class DrawerScreensTest {
    private static final String[] SWITCHES = {"show_hidden_file_cb", "show_hidden_nomedia_cb", "photo_filter_cb",
            "enable_anim_cb", "set_system_app_cb", "sound_switch", "shake_switch", "net_share",
            "enable_mobile_connect_cb"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Phone phone;
    private File storage;

    /**
     * A new phone for each test and for the tests after these: the app's preferences and its
     * history database handle are static and outlive each test's Application.
     */
    @After
    public void forgetPhone() throws Exception {
        if (AppPreferences.getPreferences() != null) {
            AppPreferences.getPreferences().edit().clear().commit();
        }
        for (String name : new String[] {"dbHelper", "database"}) {
            Field field = HistoryManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(HistoryManager.getInstance(), null);
        }
    }

    @Before
    public void start() throws Exception {
        forgetPhone();
        storage = folder.newFolder("storage");
        System.setProperty("lorbeto.storage.dir", storage.getPath());
        System.setProperty("lorbeto.radio.dir", folder.newFolder("radio").getPath());
        Phone.boot();
        phone = new Phone(System.out);
        phone.launch();
        run("click skip", "click Tap here to connect with a friend", "click Open drawer");
    }

    private void run(String... commands) {
        for (String command : commands) {
            phone.run(command);
        }
    }

    private boolean checked(String id) {
        for (String line : phone.screen().split("\n")) {
            if (line.contains(" #" + id + " ")) {
                return line.contains("[checked]");
            }
        }
        throw new AssertionError("not on the screen: " + id);
    }

    /** The password of the hotspot that the main screen's create button starts. */
    private String createHotspot() throws Exception {
        run("back", "click add_btn");
        MainActivity main = (MainActivity) phone.top();
        ((FloatWithTextButton) main.connectionDialog.findViewById(R.id.create_tb)).getButton().performClick();
        phone.settle(5000);
        return Files.readAllLines(new File(MachineSettings.radioDir(), MachineSettings.ownAddress()).toPath(),
                StandardCharsets.UTF_8).get(1);
    }

    @Test
    public void eachSwitchKeepsWhatItWasTurnedTo() {
        run("click Settings");
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = checked(SWITCHES[i]);
            run("click " + SWITCHES[i]);
            if (SWITCHES[i].equals("enable_anim_cb")) {
                // The animation switch explains itself in a dialog.
                run("click Got it");
            }
        }
        run("back", "click Open drawer", "click Settings");
        for (int i = 0; i < SWITCHES.length; i++) {
            assertNotEquals(SWITCHES[i], before[i], checked(SWITCHES[i]));
        }
    }

    @Test
    public void passwordSwitchSetsTheHotspotPasswordAndOffOpensIt() throws Exception {
        run("click Settings", "click set_password_cb", "type pwd_edit secret1", "click OK");
        assertTrue(checked("set_password_cb"));
        assertEquals("secret1", createHotspot());

        run("click Open drawer", "click Settings", "click set_password_cb");
        assertEquals("", createHotspot());
        // Closes the group before leaving, as the person does.
        run("back", "click Yes");
    }

    @Test
    public void emptyPasswordCannotBeSavedAndCancelTurnsTheSwitchOff() {
        run("click Settings", "click set_password_cb", "type pwd_edit x", "type pwd_edit", "click OK");
        assertTrue(phone.screen().contains("Button \"OK\" [disabled]"));
        run("click Cancel");
        assertFalse(checked("set_password_cb"));
        assertFalse(AppPreferences.hasPwd(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void hiddenFilesSwitchShowsHiddenFilesInTheFileList() throws Exception {
        run("click Settings");
        Files.write(new File(storage, ".secret.txt").toPath(), new byte[] {1});
        Files.write(new File(storage, "open.txt").toPath(), new byte[] {1});
        assertFalse(StorageUtil.listFiles(storage.getPath()).toString().contains(".secret.txt"));
        run("click show_hidden_file_cb");
        String listed = StorageUtil.listFiles(storage.getPath()).toString();
        assertTrue(listed, listed.contains(".secret.txt") && listed.contains("open.txt"));
    }

    @Test
    public void soundSwitchSilencesTheTransferSounds() throws Exception {
        run("click Settings");
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(SoundPlayer.getInstance());
        // The person turns the phone's volume up.
        ((AudioManager) phone.top().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        run("click sound_switch");
        SoundPlayer.getInstance().playSound(phone.top(), R.raw.success);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.success));
        run("click sound_switch");
        SoundPlayer.getInstance().playSound(phone.top(), R.raw.success);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.success));
    }

    @Test
    public void clearHistoryAsksThenHidesEveryRow() {
        run("click Settings");
        ContentValues row = new ContentValues();
        row.put("d1_l8", 0);
        row.put("s3_t2", 2);
        long id = HistoryManager.getInstance().insertHistory(row);
        run("click clear_history_layer");
        assertTrue(phone.screen().contains("Clear the transfer history?"));
        run("click Clear", "wait 1000");
        Cursor cursor = HistoryManager.getInstance().queryTable("history", new String[] {"d1_l8"}, "_id=" + id, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void chosenSaveLocationIsWhereReceivedFilesGo() throws Exception {
        run("click Settings");
        AppPreferences.setSavePosition(folder.newFolder("earlier").getPath());
        run("click storge_layer", "click Phone storage", "click OK");
        String received = StoragePaths.getInstance().prepareFilePath("image", "a.png");
        assertEquals(new File(storage, "Sharek/image/a.png").getPath(), received);
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinksFaqAndFeedback() {
        run("click About");
        assertTrue(phone.screen().contains("#tvVersion \"Version 1.0\""));
        run("click sendFeedbackLayout");
        assertTrue(phone.screen().startsWith("== another app: android.intent.action.SENDTO mailto:feedback@lorbeto.invalid"));
        run("back", "click btnShare_");
        assertTrue(phone.screen().startsWith("== another app: android.intent.action.VIEW http://link.example/share"));
        run("back", "click faqLayout");
        assertTrue(phone.screen().startsWith("== FaqActivity"));
        run("click Back", "click feedbackLayout");
        assertTrue(phone.screen().startsWith("== ConversationActivity"));
    }

    @Test
    public void seekBarRollsTheCreditsOverItsWholeRange() {
        run("click About");
        AboutActivity about = (AboutActivity) phone.top();
        SeekBar seekBar = (SeekBar) about.findViewById(R.id.seek_bar);
        CreditsRollView credits = (CreditsRollView) about.findViewById(R.id.credits_roll);
        seekBar.setProgress(0);
        assertEquals(-credits.getHeight(), credits.getScrollY());
        // At the end the text has gone past the top.
        seekBar.setProgress(seekBar.getMax());
        assertEquals(credits.getLayout().getHeight(), credits.getScrollY());
    }

    @Test
    public void faqGroupExpandsToItsQuestionsWithTheQuestionHighlightedAndCollapses() {
        run("click About", "click faqLayout", "click File storage");
        ExpandableListView list = (ExpandableListView) phone.top().findViewById(R.id.list);
        assertTrue(list.isGroupExpanded(1));
        TextView answer = (TextView) list.getChildAt(2);
        String text = answer.getText().toString();
        assertTrue(text, text.startsWith("Q: Where are received files saved?"));
        Spanned spanned = (Spanned) answer.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        assertEquals(text.indexOf("A:"), spanned.getSpanEnd(spans[0]));

        run("click File storage");
        assertFalse(list.isGroupExpanded(1));
    }

    @Test
    public void feedbackClearsWhatWasTypedAndContactGoesBack() {
        run("click About", "click feedbackLayout", "type compose_body_text Hello", "click Clear");
        assertTrue(phone.screen().contains("#compose_body_text\n"));
        run("click from_email", "type messageText A note", "click Back");
        assertTrue(phone.screen().startsWith("== ConversationActivity"));
        run("click Navigate up");
        assertTrue(phone.screen().startsWith("== AboutActivity"));
    }

    @Test
    public void instantFeedOpensWithItsAdViewAtPortraitWidth() {
        InstantFeedActivity feed = Robolectric.buildActivity(InstantFeedActivity.class).setup().get();
        assertTrue(feed.findViewById(R.id.instance_feed_ads_container).findViewById(R.id.adView) != null);
        ScrollView scroll = (ScrollView) feed.findViewById(R.id.scrollView);
        int width = feed.getResources().getDisplayMetrics().widthPixels;
        int height = feed.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Math.min(width, height), scroll.getLayoutParams().width);
    }

    @Test
    public void searchOpensBothResultScreens() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "photo");
        List<String> names = new ArrayList<String>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(search, 0)) {
            names.add(info.activityInfo.name);
        }
        assertTrue(names.toString(), names.contains(ResultActivty.class.getName())
                && names.contains(SearchResultsActivity.class.getName()));
        assertFalse(Robolectric.buildActivity(ResultActivty.class, search).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get().isFinishing());
    }
}
