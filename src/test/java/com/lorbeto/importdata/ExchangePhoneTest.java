package com.lorbeto.importdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.lorbeto.host.OtherPhone;
import com.lorbeto.host.Phone;
import com.lorbeto.host.PhoneDataStandIn;
import com.lorbeto.host.ShadowRadioWifiManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Two phones: an old one (the start console, in its own process) with contacts, calls, messages,
 * photos, music, videos and apps, and this test's app as the new one. The new phone takes every
 * kind over its hotspot, then the old phone erases what it held.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioWifiManager.class)
public class ExchangePhoneTest {
    private static final String OLD = "127.0.0.61", NEW = "127.0.0.62";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OtherPhone other;
    private Phone phone;

    @After
    public void stopOther() {
        if (other != null) {
            other.stop();
        }
    }

    /** Lets time pass on both phones until the check holds. */
    private boolean waitFor(java.util.function.BooleanSupplier check) throws Exception {
        for (int i = 0; i < 60 && !check.getAsBoolean(); i++) {
            other.tell("wait 1000");
            phone.settle(1000);
        }
        return check.getAsBoolean();
    }

    private static List<String> rows(ContentResolver resolver, Uri uri, String order, String... columns) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(uri, columns, null, null, order);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                // The exchange writes a missing value as "".
                row.append(c.getString(i) == null ? "" : c.getString(i)).append('|');
            }
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }

    private static void put(ContentResolver resolver, Uri uri, Object... keysAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        resolver.insert(uri, row);
    }

    @Test
    public void theNewPhoneTakesEveryKindAndTheOldOneErasesIt() throws Exception {
        File radio = folder.newFolder("radio");
        File oldStorage = folder.newFolder("old");
        File oldData = folder.newFolder("old-data");
        byte[] photo = Files.readAllBytes(new File("stubs/host/ranking/icons/notes.png").toPath());
        byte[] song = new byte[5000];
        byte[] clip = new byte[7000];
        song[0] = 1;
        clip[0] = 2;
        Files.write(new File(folder.newFolder("old", "DCIM"), "me.png").toPath(), photo);
        Files.write(new File(folder.newFolder("old", "Music"), "song.mp3").toPath(), song);
        Files.write(new File(folder.newFolder("old", "Movies"), "clip.mp4").toPath(), clip);

        // The old phone's contacts, calls and messages, written into its stores' file.
        System.setProperty("lorbeto.phonedata.dir", oldData.getPath());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String authority : new String[] {ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms"}) {
            Robolectric.setupContentProvider(PhoneDataStandIn.class, authority);
        }
        ContentValues starred = new ContentValues();
        starred.put(ContactsContract.RawContacts.STARRED, 1);
        long ann = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, starred));
        put(resolver, ContactsContract.Data.CONTENT_URI, "raw_contact_id", ann, "mimetype",
                "vnd.android.cursor.item/name", "data2", "Ann", "data3", "Lee");
        put(resolver, ContactsContract.Data.CONTENT_URI, "raw_contact_id", ann, "mimetype",
                "vnd.android.cursor.item/phone_v2", "data1", "555-0100", "data2", 2);
        put(resolver, CallLog.Calls.CONTENT_URI, "number", "555-0100", "type", 1, "duration", 61,
                "date", 1500000000000L, "name", "Ann Lee");
        put(resolver, Uri.parse("content://sms"), "address", "555-0100", "date", 1500000000000L, "type", 1,
                "read", 1, "body", "see you at 8");
        put(resolver, Uri.parse("content://sms"), "address", "555-0100", "date", 1500000060000L, "type", 2,
                "read", 1, "body", "ok");
        String[] contactColumns = {"mimetype", "data1", "data2", "data3"};
        String[] callColumns = {"number", "type", "duration", "date", "name"};
        String[] smsColumns = {"address", "date", "type", "body"};
        List<String> contacts = rows(resolver, ContactsContract.Data.CONTENT_URI, "mimetype", contactColumns);
        List<String> calls = rows(resolver, CallLog.Calls.CONTENT_URI, "date", callColumns);
        List<String> messages = rows(resolver, Uri.parse("content://sms"), "date", smsColumns);

        String codes = "Y=" + OLD + ",Z=" + NEW;
        other = new OtherPhone(new File(folder.getRoot(), "old.out"), "lorbeto.address=" + OLD,
                "lorbeto.address.codes=" + codes, "lorbeto.radio.dir=" + radio, "lorbeto.storage.dir=" + oldStorage,
                "lorbeto.phonedata.dir=" + oldData, "lorbeto.storage.size=16");
        String[] toExchange = {"click skip", "click Tap here to connect with a friend", "click Open drawer",
                "click Exchange phone", "click progress_layout_action"};
        other.tell(toExchange);

        System.setProperty("lorbeto.address", NEW);
        System.setProperty("lorbeto.address.codes", codes);
        System.setProperty("lorbeto.radio.dir", radio.getPath());
        File storage = folder.newFolder("new");
        System.setProperty("lorbeto.storage.dir", storage.getPath());
        System.setProperty("lorbeto.phonedata.dir", folder.newFolder("new-data").getPath());
        Phone.boot();
        phone = new Phone(System.out);
        phone.launch();
        for (String command : toExchange) {
            phone.run(command);
        }
        for (String command : new String[] {"click first_image", "click card_one", "click action_button"}) {
            phone.run(command);
        }
        assertTrue(waitFor(() -> new File(radio, NEW).exists()));

        other.tell("click third_image", "wait 3000", "click robolectric");
        assertTrue(waitFor(() -> phone.screen().contains("#importdata_id_categoryGrid")));
        for (int row = 1; row <= 7; row++) {
            phone.run("click importdata_id_y#" + row);
            if (row == 3) {
                // Messages: the phone asks whether this app may be the SMS app for a while.
                assertTrue(phone.screen().startsWith("== another app: android.provider.Telephony.ACTION_CHANGE_DEFAULT"));
                phone.run("back");
            }
        }
        phone.run("click importdata_id_startButton");
        // At the end it hands the SMS app back.
        assertTrue(phone.screen(), waitFor(() -> phone.screen().contains("ACTION_CHANGE_DEFAULT")));
        phone.run("back");
        assertTrue(phone.screen().contains("\"importdata_string_importFinished\""));
        assertTrue(phone.screen(), phone.screen().contains("\"importdata_string_sms (2)\""));

        assertEquals(contacts, rows(resolver, ContactsContract.Data.CONTENT_URI, "mimetype", contactColumns));
        assertEquals(calls, rows(resolver, CallLog.Calls.CONTENT_URI, "date", callColumns));
        assertEquals(messages, rows(resolver, Uri.parse("content://sms"), "date", smsColumns));
        // The photos are the old phone's own, not its app's cached icons.
        assertArrayEquals(new String[] {"me.png"}, new File(storage, "Sharek/image").list());
        assertArrayEquals(photo, Files.readAllBytes(new File(storage, "Sharek/image/me.png").toPath()));
        assertArrayEquals(song, Files.readAllBytes(new File(storage, "Sharek/audio/song.mp3").toPath()));
        assertArrayEquals(clip, Files.readAllBytes(new File(storage, "Sharek/video/clip.mp4").toPath()));
        assertEquals(3, new File(storage, "Sharek/app").list().length);

        // The old phone lists what it holds, erases it and fills its free space once.
        File out = new File(folder.getRoot(), "old.out");
        other.tell("click importdata_id_q", "wait 3000", "click Erase");
        assertTrue(waitFor(() -> {
            try {
                return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("#importdata_id_as");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }));
        SQLiteDatabase old = SQLiteDatabase.openDatabase(new File(oldData, "phone.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        for (String table : new String[] {"raw_contacts", "data", "calls", "sms"}) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(old, table));
        }
        old.close();
        try (java.util.stream.Stream<java.nio.file.Path> left = Files.walk(oldStorage.toPath())) {
            assertEquals(0, left.filter(Files::isRegularFile).count());
        }
    }
}
