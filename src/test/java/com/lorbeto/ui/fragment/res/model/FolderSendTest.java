package com.lorbeto.ui.fragment.res.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.event.SendFolderErrorEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A folder picked on the phone tab is sent as one record that lists every visible file in it.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderSendTest {
    @Before
    public void setUp() {
        // SplashActivity does this at start.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void folderRecordListsEveryVisibleFileAndTheirTotalSize() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Trip");
        write(new File(dir, "a.txt"), 3);
        write(new File(dir, "day1/b.jpg"), 5);
        write(new File(dir, ".nomedia"), 7);
        write(new File(dir, ".thumbs/c.jpg"), 11);

        TransferFileInfo record = folder(dir).fillProgress(null, new TransferFileInfo());

        assertEquals(8, record.totalSize);
        assertEquals("Trip", record.displayName);
        assertEquals(101, record.getStatus());
        JSONObject files = new JSONObject(record.extra);
        Set<String> paths = new HashSet<String>();
        for (Iterator<String> keys = files.keys(); keys.hasNext();) {
            paths.add(files.getString(keys.next()));
        }
        Set<String> expected = new HashSet<String>();
        expected.add("/a.txt");
        expected.add("/day1/b.jpg");
        assertEquals(expected, paths);
    }

    @Test
    public void folderWithNothingToSendIsRefusedWithAnError() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Notes");
        write(new File(dir, "empty.txt"), 0);
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        try {
            assertNull(folder(dir).fillProgress(null, new TransferFileInfo()));
        } finally {
            EventBus.getDefault().unregister(errors);
        }
        assertEquals(1, errors.paths.size());
        assertEquals(dir.getAbsolutePath(), errors.paths.get(0));
    }

    private static FolderSource folder(File dir) {
        FolderSource source = new FolderSource();
        source.type = "folder";
        source.path = dir.getAbsolutePath();
        return source;
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    public static class Errors {
        final List<String> paths = new ArrayList<String>();

        public void onEvent(SendFolderErrorEvent event) {
            paths.add(event.getPath());
        }
    }
}
