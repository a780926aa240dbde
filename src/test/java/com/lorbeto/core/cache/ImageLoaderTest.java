package com.lorbeto.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The photo grids build their loader this way and bind each cell through display.
     */
    @Test
    public void gridCellGetsThePhotoDecodedToItsSize() throws Exception {
        File photo = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        Context context = RuntimeEnvironment.getApplication();
        ImageConfig config = new ImageConfig(context, "", false);
        config.setMemCachePercent(0.06f);
        ImageLoader loader = new ImageLoader(context, 200, 200, 1);
        loader.setImageCache(new ImageCache(config));
        loader.setFadeIn(true);
        ImageView cell = new ImageView(context);

        loader.display(photo.getPath(), cell, null);
        for (int i = 0; i < 500 && !(cell.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(cell.getDrawable() instanceof TransitionDrawable);
        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) cell.getDrawable()).getDrawable(1))
                .getBitmap();
        // Halving once more would make the 600 side 150, under the asked 200.
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
        assertSame(shown, loader.getImageCache().getBitmapFromMemCache(photo.getPath()));
    }
}
