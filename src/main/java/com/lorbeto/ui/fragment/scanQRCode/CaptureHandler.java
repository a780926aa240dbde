/*
 * Handles messages on the looper of the thread that creates it and drives one scanning session:
 * the constructor starts a DecodeThread and the preview and asks for the first frame. Each failed
 * decode asks the camera to send another frame to the decode thread; a success is passed to the
 * fragment and no further frame is requested. quitSynchronously ends the session before the camera
 * closes.
 */
package com.lorbeto.ui.fragment.scanQRCode;

import android.os.Handler;
import android.os.Message;

import com.lorbeto.R;
import com.lorbeto.zxing.DecodeThread;
import com.lorbeto.zxing.ViewfinderResultPointCallback;
import com.lorbeto.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

public final class CaptureHandler extends Handler {

    private final CaptureFragment fragment;
    private final DecodeThread decodeThread;
    private DecodeState state;
    private final CameraManager cameraManager;

    CaptureHandler(CaptureFragment fragment, Collection<BarcodeFormat> decodeFormats,
                   Map<DecodeHintType, ?> baseHints, String characterSet,
                   CameraManager cameraManager) {

        this.fragment = fragment;

        decodeThread = new DecodeThread(fragment, decodeFormats, baseHints, characterSet,
                new ViewfinderResultPointCallback(fragment.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its state check and
        // request the first frame.
        state = DecodeState.SUCCESS;

        this.cameraManager = cameraManager;
        cameraManager.startPreview();

        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = DecodeState.SUCCESS;
                fragment.onScanResult((Result) message.obj);
                break;
            // A failed frame is followed at once by a request for the next one, so decoding loops
            // until a success or a quit.
            case R.id.decode_failed:
                state = DecodeState.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quitSynchronously() {
        state = DecodeState.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread; an interrupt ends the wait early and
            // cleanup still goes on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }
        // Result messages already queued are removed so none reach the fragment after the session
        // ends.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Acts only in SUCCESS: in PREVIEW a frame is already requested, and in DONE the session
        // has ended.
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            fragment.refreshViewfinder();
        }
    }
}
