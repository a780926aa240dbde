package com.lorbeto.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.lorbeto.core.log.Logger;
import com.lorbeto.host.CameraDevice;

import java.io.IOException;

/**
 * Opens the camera for the QR scanner and hands its preview frames, one at a request, to the
 * decoder. The camera is the device stand-in com.lorbeto.host.CameraDevice.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Handler previewCallbackHandler = new Handler(Looper.getMainLooper());
    private CameraDevice camera;
    private boolean previewing;
    private Rect framingRect;
    private int requestedCameraId = -1;
    private int requestedFramingWidth;
    private int requestedFramingHeight;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = CameraDevice.open();
            Logger.debug(TAG, "camera " + requestedCameraId + " opened, preview "
                    + camera.getWidth() + "x" + camera.getHeight());
            if (requestedFramingWidth > 0 && requestedFramingHeight > 0) {
                setManualFramingRect(requestedFramingWidth, requestedFramingHeight);
                requestedFramingWidth = 0;
                requestedFramingHeight = 0;
            }
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera = null;
            framingRect = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            camera.setTorch(on);
        }
    }

    /**
     * Asks for one preview frame. Like a camera's one-shot preview callback, the frame arrives
     * later on the main thread and goes to the handler as message what (arg1 width, arg2 height,
     * obj the frame's bytes).
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            previewCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraDevice device;
                    synchronized (CameraManager.this) {
                        device = previewing ? camera : null;
                    }
                    if (device != null && handler != null) {
                        handler.obtainMessage(what, device.getWidth(), device.getHeight(),
                                device.takeFrame()).sendToTarget();
                    }
                }
            });
        }
    }

    /** The part of the frame the scanner reads, in frame pixels; null for the whole frame. */
    public synchronized Rect getFramingRect() {
        return framingRect;
    }

    public synchronized void setManualFramingRect(int width, int height) {
        if (camera == null) {
            requestedFramingWidth = width;
            requestedFramingHeight = height;
            return;
        }
        width = Math.min(width, camera.getWidth());
        height = Math.min(height, camera.getHeight());
        int left = (camera.getWidth() - width) / 2;
        int top = (camera.getHeight() - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    public synchronized void setManualCameraId(int cameraId) {
        requestedCameraId = cameraId;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        if (rect == null) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
