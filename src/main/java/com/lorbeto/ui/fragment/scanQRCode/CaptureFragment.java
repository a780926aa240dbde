/*
 * Shows a camera preview that scans barcodes, and on a decoded result sends the scanned text with
 * the device's address to a bind endpoint and switches the layout to its result view. onResume
 * builds a CameraManager and either opens the camera at once or waits for the surface callback;
 * initCamera2 then opens the driver and creates a CaptureHandler, which runs decoding and calls
 * onScanResult. onPause quits the handler and closes the camera, so every resume starts with a
 * fresh camera manager and handler. The hasSurface flag links the lifecycle methods to the
 * SurfaceHolder callbacks.
 */
package com.lorbeto.ui.fragment.scanQRCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorbeto.R;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.host.MachineSettings;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.zxing.InactivityTimer;
import com.lorbeto.zxing.ViewfinderView;
import com.lorbeto.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String logTag = CaptureFragment.class.getSimpleName();
    private View rootView;
    private Context mainActivity;

    private InactivityTimer inactivityTimer;

    private com.lorbeto.zxing.BeepManager beepManager;
    Activity activity;

    private com.lorbeto.zxing.LightManager lightManager;

    /**
     * True from the preview surface being created or changed until it is destroyed; it decides
     * whether onResume opens the camera directly or waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Decode settings read from the launching intent in onResume and handed to each new
     * CaptureHandler.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    /**
     * Replaced on every resume, so a reference kept from an earlier one goes stale after onPause.
     */
    private CameraManager cameraManager;
    /**
     * Null until initCamera2 succeeds and again after onPause; getHandler returns this value.
     */
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinder;
    private TextView statusView;
    TextView tipView;
    private LinearLayout resultContainer;

    /**
     * Needs cameraManager from onResume and a non-null holder, otherwise it throws. A call while
     * the driver is open returns at once, so surfaceCreated and onResume cannot both open it. If
     * opening fails the error is only logged, no handler is created and no decoding starts.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Logger.debug(logTag, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Logger.error(logTag, "exception = " + ioe);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.error(logTag, "Unexpected error initializing camera=" + e);
        }
    }

    /**
     * Colors only the first occurrence of each keyword white, and skips a keyword absent from the
     * text. Example: text "Go to abc now" with keyword "abc" gives start 6 and end 9.
     */
    private void highlightMatches(TextView textView, String contentText, String... keywords) {
        SpannableStringBuilder span = new SpannableStringBuilder(contentText);
        for (int i = 0; i < keywords.length; i++) {
            int start = contentText.indexOf(keywords[i]);
            int len = keywords[i].length();
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }

    private void showViewfinder() {
        viewfinder.setVisibility(View.VISIBLE);
    }

    ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    private RelativeLayout scanLayout = null;

    private RequestQueue requestQueue;

    boolean resultFound = false;

    /**
     * Called by CaptureHandler when a frame decodes. The handler then requests no further frame,
     * so scanning stays stopped until a restart_preview message or a new handler on the next
     * resume. The cast below needs the host activity to be a MainActivity.
     */
    public void onScanResult(Result rawResult) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        Logger.debug(logTag, "Result test:" + rawResult.getText());

        mainActivity = (MainActivity) getActivity();

        // The queue is created on the first scan and reused; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }

        // The scanned text is URL-encoded, so "a b" becomes "a%20b", while the device IP and fixed
        // port are appended unencoded; the host comes from MachineSettings.
        String url = "http://" + MachineSettings.bindHost() + "/authserv/bindme.php?hashcode=" + Uri.encode(rawResult.getText()) + "&bindaddr=" + NetworkUtils.getIpAddress(getContext()) + ":31085";
        Logger.debug("QRBIND", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new VolleySuccessListener(this), new VolleyErrorListener(this));
        requestQueue.add(stringRequest);
        Logger.debug("tytyty", "__" + rawResult.getText());
        // Subscribers on the default EventBus also get the raw text, whatever the HTTP reply is.
        EventBus.getDefault().post(new PCBaseEvent("ScanerQR", rawResult.getText()));

        // The scan area is hidden and the result container and tip are shown at once, without
        // waiting for the request to finish.
        resultContainer.setVisibility(View.VISIBLE);
        resultFound = true;
        scanLayout.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * May return null before the camera opens or after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Fills the status string with the configured web address and highlights that address in
     * white.
     */
    public void showCharacterSetHint() {
        String chr = AppPreferences.getWebAddr();
        final String text = String.format(getString(R.string.msg_default_status), chr);
        highlightMatches(statusView, text, chr);
    }

    public void refreshViewfinder() {
        viewfinder.drawViewfinder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the whole activity window, not just on this fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity = getActivity();
        hasSurface = false;

        // These helpers live for the whole fragment, while the camera manager is rebuilt in each
        // onResume.
        inactivityTimer = new InactivityTimer(getActivity());

        beepManager = new com.lorbeto.zxing.BeepManager(getActivity());
        lightManager = new com.lorbeto.zxing.LightManager(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies only layout parameters; attachToRoot false leaves adding the view
        // to the fragment.
        rootView = inflater.inflate(R.layout.activity_qr_scan, (ViewGroup) getActivity().findViewById(R.id.content_main), false);
        tipView = (TextView) rootView.findViewById(R.id.txtTip);
        resultContainer = (LinearLayout) rootView.findViewById(R.id.resultContainer);
        scanLayout = (RelativeLayout) rootView.findViewById(R.id.rltQrLayout);
        ImageView scanLine = (ImageView) rootView.findViewById(R.id.scanLine);
        // The scan line grows vertically from 0 to full height over 1200 ms and restarts
        // endlessly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(1200);
        scanLine.startAnimation(scaleAnimation);

        statusView = (TextView) rootView.findViewById(R.id.status_view);
        showCharacterSetHint();

        View btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FragmentSwitchListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The request queue is stopped and cleared, so a later scan would build a new one instead
        // of reusing a stopped queue.
        inactivityTimer.shutdown();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // The handler quits first so the decode thread stops before the camera driver is closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        lightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when no surface exists, matching onResume, which adds it
        // only in that case, so callbacks do not pile up across resumes.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume clears state and builds a new CameraManager; clearing captureHandler makes
        // initCamera2 create a fresh one.
        resultFound = false;
        cameraManager = new CameraManager(getActivity());
        viewfinder = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
        viewfinder.setCameraManager(cameraManager);

        captureHandler = null;
        showViewfinder();

        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        beepManager.prepare();
        // The light manager gets the manager created above, even when the camera opens later in
        // surfaceCreated.
        lightManager.start(cameraManager);

        inactivityTimer.onResume();

        Intent intent = getActivity().getIntent();

        // Decode settings are reset and reread here, after the camera step above; if initCamera2
        // already ran in this call, its handler was built with the previous values, while a later
        // surfaceCreated uses these.
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();
            // Only an intent with the ZXing SCAN action sets formats, hints, frame size and camera
            // id.
            if ("com.google.zxing.client.android.SCAN".equals(action)) {

                // Use the formats and hints the intent requested.
                decodeFormats = com.lorbeto.zxing.DecodeFormatManager.parseDecodeFormats(intent);

                decodeHints = com.lorbeto.zxing.DecodeHintManager.parseDecodeHints(intent);

                // The frame size applies only when both extras exist and both are positive; 600 by
                // 0, for example, is ignored.
                if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }

                if (intent.hasExtra("SCAN_CAMERA_ID")) {
                    int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                    // A negative or missing camera id keeps the default camera choice.
                    if (cameraId >= 0) {
                        cameraManager.setManualCameraId(cameraId);
                    }
                }
            }
            // The character set is read from any intent, whatever its action.
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // A surface change also marks the surface present, but does not open the camera.
        hasSurface = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A null holder is only logged here; if hasSurface is still false, initCamera2 below then
        // throws IllegalStateException.
        if (surfaceHolder == null) {
            Logger.error(logTag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next resume waits for surfaceCreated instead of opening the camera at
        // once.
        hasSurface = false;
    }
}
