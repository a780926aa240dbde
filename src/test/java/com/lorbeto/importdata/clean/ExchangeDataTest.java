package com.lorbeto.importdata.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.host.PhoneDataStandIn;
import com.lorbeto.importdata.doimport.CallLogExporter;
import com.lorbeto.importdata.doimport.ContactsExporter;
import com.lorbeto.importdata.doimport.SmsCsvTransfer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone exchange's data: what the old phone exports is what the new phone imports.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeDataTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.setSavePosition(storage.getRoot().getPath());
        StoragePaths.getInstance().init();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        usePhoneData("old");
    }

    /** The phone's contacts, call log and SMS stores, kept in their own folder. */
    private void usePhoneData(String phone) throws Exception {
        System.setProperty("lorbeto.phonedata.dir", storage.newFolder(phone + "-data").getPath());
        for (String authority : new String[] {ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms"}) {
            Robolectric.setupContentProvider(PhoneDataStandIn.class, authority);
        }
    }

    private long insertRawContact(int starred) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.STARRED, starred);
        return ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw));
    }

    private void insertData(long rawId, String mimeType, String... keysAndValues) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        row.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, row);
    }

    /** One line per data row: raw contact's star, mime type and the given columns. */
    private List<String> readContacts(String... columns) {
        List<String> rows = new ArrayList<String>();
        String[] projection = new String[columns.length + 2];
        projection[0] = ContactsContract.Contacts.STARRED;
        projection[1] = ContactsContract.Data.MIMETYPE;
        System.arraycopy(columns, 0, projection, 2, columns.length);
        Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null,
                ContactsContract.Data.RAW_CONTACT_ID + "," + ContactsContract.Data.MIMETYPE);
        while (c.moveToNext()) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < projection.length; i++) {
                // The exchange writes a missing value as "", so both read the same here.
                String v = c.getString(i);
                line.append(v == null ? "" : v).append('|');
            }
            rows.add(line.toString());
        }
        c.close();
        return rows;
    }

    @Test
    public void contactsExportedByTheOldPhoneAreImportedByTheNewOne() throws Exception {
        long ann = insertRawContact(1);
        insertData(ann, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredName.GIVEN_NAME, "Ann", CommonDataKinds.StructuredName.FAMILY_NAME, "Lee");
        insertData(ann, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                CommonDataKinds.Phone.NUMBER, "555-0100", CommonDataKinds.Phone.TYPE, "2");
        insertData(ann, CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                CommonDataKinds.Email.ADDRESS, "ann@example.org", CommonDataKinds.Email.TYPE, "1");
        long bob = insertRawContact(0);
        insertData(bob, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                CommonDataKinds.Phone.NUMBER, "555-0199", CommonDataKinds.Phone.TYPE, "1");
        insertData(bob, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE, "met at work");
        String[] columns = {ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3};
        List<String> before = readContacts(columns);

        String path = new ContactsExporter(RuntimeEnvironment.getApplication()).exportContacts();
        assertTrue(path, new File(path).getName().endsWith("_2.contact"));

        // The new phone starts with an empty contacts store.
        usePhoneData("new");
        assertTrue(readContacts(columns).isEmpty());
        String result = new ImportTaskQueue(RuntimeEnvironment.getApplication()).importNameCard(path);

        assertEquals("1", result);
        assertEquals(before, readContacts(columns));
        assertFalse(new File(path).exists());
    }

    private List<String> readCalls() {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME}, null, null, CallLog.Calls.DATE);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getLong(3) + "|" + c.getString(4));
        }
        c.close();
        return rows;
    }

    @Test
    public void callLogCrossesWithoutVoicemail() throws Exception {
        Object[][] calls = {{"555-0100", 1, 61, 1500000000000L, "Ann"}, {"555-0199", 3, 0, 1500000100000L, "Cy"},
                {"555-0142", 4, 20, 1500000200000L, "Mail"}, {"555-0150", 2, 5, 1500000300000L, "Bob"}};
        for (Object[] call : calls) {
            ContentValues row = new ContentValues();
            row.put(CallLog.Calls.NUMBER, (String) call[0]);
            row.put(CallLog.Calls.TYPE, (Integer) call[1]);
            row.put(CallLog.Calls.DURATION, (Integer) call[2]);
            row.put(CallLog.Calls.DATE, (Long) call[3]);
            row.put(CallLog.Calls.CACHED_NAME, (String) call[4]);
            resolver.insert(CallLog.Calls.CONTENT_URI, row);
        }
        List<String> before = readCalls();
        String path = new CallLogExporter(RuntimeEnvironment.getApplication()).exportCalls();

        usePhoneData("new");
        new ImportTaskQueue(RuntimeEnvironment.getApplication()).importPhoneCall(path);

        before.remove(2);
        assertEquals(before, readCalls());
    }

    @Test
    public void smsKeepTheirDirectionAndRowsWithoutAPersonThroughTheCsv() throws Exception {
        Uri sms = Uri.parse("content://sms/");
        ContentValues received = new ContentValues();
        received.put("thread_id", 1);
        received.put("address", "555-0100");
        received.put("date", 1500000000000L);
        received.put("body", "see you, at 8\nbye");
        received.put("type", 1);
        received.put("read", 1);
        resolver.insert(sms, received);
        ContentValues sent = new ContentValues(received);
        sent.put("address", "555-0199");
        sent.put("person", "12");
        sent.put("body", "ok");
        sent.put("type", 2);
        resolver.insert(sms, sent);

        String path = new SmsCsvTransfer(RuntimeEnvironment.getApplication()).exportSms();
        assertNotEquals("-1", path);

        usePhoneData("new");
        new ImportTaskQueue(RuntimeEnvironment.getApplication()).importSms(path);

        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(sms, new String[]{"address", "body", "type", "date"}, null, null, "address");
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getLong(3));
        }
        c.close();
        List<String> expected = new ArrayList<String>();
        expected.add("555-0100|see you\uff0c at 8 bye|1|1500000000000");
        expected.add("555-0199|ok|2|1500000000000");
        assertEquals(expected, rows);
    }
}
