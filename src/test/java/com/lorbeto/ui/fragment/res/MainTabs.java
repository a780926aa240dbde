package com.lorbeto.ui.fragment.res;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.host.Phone;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Random;

/**
 * The phone of the start console, with its storage in a folder of the test's content, started and
 * past the guide to the main tabs; each command fails the test when the app throws.
 */
class MainTabs {
    final Phone phone;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    MainTabs(File storage) throws Exception {
        // The app of an earlier test in this process has exited: its parts leave the event bus.
        EventBus.getDefault().post(new ExitAppEvent());
        System.setProperty("lorbeto.storage.dir", storage.getPath());
        Phone.boot();
        phone = new Phone(new PrintStream(out, true));
        phone.launch();
        run("click skip", "click Tap here to connect with a friend");
    }

    /** Runs console commands in turn and returns the screen after the last. */
    String run(String... commands) {
        for (String command : commands) {
            phone.run(command);
            assertFalse(out.toString(), out.toString().contains("error:"));
        }
        return phone.screen();
    }

    /** A photo of noise, so that its file passes the photo filter's 50 KB floor. */
    static File photo(File file, int width, int height, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        file.setLastModified(modified);
        return file;
    }

    static File file(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(new byte[size]);
        }
        return file;
    }
}
