package com.lorbeto.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorbeto.R;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.service.ShanchuanService;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private String scanned;

    public void onEvent(PCBaseEvent event) {
        if ("ScanerQR".equals(event.getCommand())) {
            scanned = (String) event.getMsg();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("lorbeto.camera.image");
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scannerReadsTheQrCodeTheCameraSees() throws Exception {
        String input = "lorbeto-pc-invite-4711";
        BitMatrix matrix = new QRCodeWriter().encode(input, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        System.setProperty("lorbeto.camera.image", png.getPath());
        EventBus.getDefault().register(this);

        // The launcher activity sets the app up before the main screen starts.
        Robolectric.buildActivity(SplashActivity.class).create();
        // The host hands the main screen the binder of the transfer service it binds.
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, ShanchuanService.class);
        ShanchuanService service = Robolectric.buildService(ShanchuanService.class, serviceIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShanchuanService.class), service.onBind(serviceIntent));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new PcFragmentChangeEvent(1048578));
        shadowOf(Looper.getMainLooper()).idle();

        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        assertNotNull(preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        long deadline = System.currentTimeMillis() + 10000;
        while (scanned == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(input, scanned);
    }
}
