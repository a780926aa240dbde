/*
 * Drives an export progress screen. onCreate builds an ExportProgressPoller for the first
 * registered phone's IP and registers with the default EventBus, and onCreateView wires the views
 * and starts polling. Each GetExportProgressEvent then either advances the value shown in
 * progressView and countView or, on its end marker, switches to the done layout and zeroes every
 * counter. startExport has to set stepSize from the category count before progress arrives,
 * because otherwise each category adds 0. The wave animation runs between onResume and onPause,
 * and onDestroy stops polling and unregisters.
 */
package com.lorbeto.importdata;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.importdata.ImportProgressMessage;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.clean.ExportProgressPoller;
import com.lorbeto.importdata.event.GetExportProgressEvent;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.view.ExchangeExportProgess;
import com.lorbeto.importdata.view.wave.WaveProgressView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class OldPhoneTransferFragment extends ExchangeBaseFragment {
    private TextView countView;
    private RelativeLayout progressLayout,waitingLayout,backgroundLayout;
    private TextView actionView;
    private int categoryCount = 0;
    ExchangeExportProgess progressView;
    /**
     * Set to true by startExport when there is pending work. The end event, resetExport and
     * onDestroy set it back to false, and isExporting reads it.
     */
    boolean exporting = false;
    ExportProgressPoller exportManager;
    Handler handler = new Handler();
    RelativeLayout rootLayout;

    private WaveProgressView waveView;
    private int progressValue = 0;
    /**
     * Returns the screen width in pixels divided by 480, so a 1080 px screen gives 2.25. The wave
     * speed scales with it while the wave's maximum radius also grows with width, so the wave's
     * travel time stays about the same on any screen.
     */
    public static float getScaleFactor(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        return (float)(context.getResources().getDisplayMetrics().widthPixels/480.0f) ;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OldPhoneTransferFragment.
     */
    public static OldPhoneTransferFragment newInstance(String param1, String param2) {
        OldPhoneTransferFragment fragment = new OldPhoneTransferFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OldPhoneTransferFragment() {
        // Required empty public constructor
    }

    /**
     * Categories counted as done so far; each one contributes a full stepSize to the bar.
     */
    private int finishedCount = 0;
    /**
     * Share of the bar per category, computed by startExport as 100 divided by the category count
     * using integer division.
     */
    private int stepSize = 0;
    /**
     * With an OK status and a positive total, the bar shows the finished categories plus the
     * fraction of the current one. For three categories stepSize is 33, so with one category done
     * and 5 of 10 items finished it shows 33 + 33*5/10 = 49. A category counts as done only when
     * finished equals total, and only after the value is computed. Any other status, or a total of
     * 0, counts the current category as done at once. Because steps are integers, three categories
     * top out at 99.
     */
    private void updateProgress(int finished,int total, String status){
        // Messages that arrive before onCreateView has found the progress view are dropped, and
        // the counters are not advanced for them.
        if (progressView == null){
            return;
        }
        if("OK".equals(status) && total>0) {
            this.progressValue = stepSize * finishedCount + stepSize*finished/total;
            if (finished == total){
                finishedCount++;
            }
            progressView.setProgress(progressValue);
            if (countView != null){
                countView.setText(""+progressValue);
            }
        } else {
            finishedCount++;
            progressValue = stepSize*finishedCount;
            progressView.setProgress(progressValue);
            if (countView != null){
                countView.setText(""+progressValue);
            }
        }
    }
    /**
     * Null messages are ignored. A FAIL status takes the same path in updateProgress as any other
     * non-OK status.
     */
    private void handleProgressMessage(ImportProgressMessage message){
        if (message == null){
            return;
        }
        Logger.log("export_progress", "current doing is "+message.getCate());
        String status = message.getStatus();
        if("FAIL".equals(status)){
             message.getFail_code();
        }
        int total = message.getTotal();
        int finished = message.getFinished();
        updateProgress(finished,total,status);
    }
    /**
     * Returns the IP of the first registered phone, or an empty string when no phone is
     * registered.
     */
    private String getFirstDeviceName(){
        List<PhoneInfo> entries = PhoneRegistry.getInstance().getEntries();
        return entries.size()>0 ? entries.get(0).getIp() : "";
    }
    /**
     * Stops any running wave, then centers it on the screen and grows circles from half of
     * dimension c out to half the screen width. The display time is the travel distance divided by
     * the speed: on a 1080 px screen with a start radius of 100, (540 - 100) / (2.25 * 0.02) is
     * about 9777.
     */
    private void startWaveAnimation(){
        if (this.waveView!=null){
            this.waveView.dispose();
        }
        waveView.setCenter(DisplayUtils.getScreenWidth(activity)/2, DisplayUtils.getScreenHeight(activity)/2);
        int start_rad = (int)activity.getResources().getDimension(DimenRes.c)/2;
        waveView.setStartRadius(start_rad);
        waveView.setMaxRadias(DisplayUtils.getScreenWidth(activity)/2);
        waveView.setCircleColor(Color.parseColor("#ffffff"));
        waveView.setCircleWidth(2.0f);
        waveView.setAlphaSpeed(0.0165f);
        waveView.setInterval(1600);
        waveView.setSpeed(getScaleFactor(activity) * 0.02f);
        int interval = (int)((DisplayUtils.getScreenWidth(activity)/2-start_rad)/(getScaleFactor(activity) * 0.02f));
        waveView.setDisplayTime(interval);
        waveView.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poller is created before any view exists so that onCreateView can start it. It gets
        // the first phone's IP as known at this moment, and the IP is not read again later.
        exportManager = new ExportProgressPoller(getFirstDeviceName());
        // In this class it is unregistered on ExitAppEvent or in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(LayoutRes.m, container, false);
        progressView = (ExchangeExportProgess)layout.findViewById(IdRes.G);
        backgroundLayout = (RelativeLayout)layout.findViewById(IdRes.J);
        // The status bar and the background share color a here, and showExportDone switches both
        // to color q.
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(ColorRes.a)));
        backgroundLayout.setBackgroundColor(getResources().getColor(ColorRes.a));
        countView = (TextView)layout.findViewById(IdRes.K);
        waitingLayout = (RelativeLayout)layout.findViewById(IdRes.F);
        progressLayout = (RelativeLayout)layout.findViewById(IdRes.E);
        actionView = (TextView)layout.findViewById(IdRes.q);
        waveView = (WaveProgressView)layout.findViewById(IdRes.Y);
        actionView.setOnClickListener(new TransferNextClickListener(this));
        this.rootLayout = (RelativeLayout)layout.findViewById(IdRes.d);
        this.rootLayout.setOnClickListener(new TransferBackClickListener(this));
        // Polling starts together with the view. onDestroy, cancelExport and resetExport stop it.
        this.exportManager.startPolling();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finishedCount = 0;
        this.stepSize = 0;
        this.progressValue = 0;
        this.exporting = false;
        this.exportManager.stopPolling();
        // The ExitAppEvent handler may already have unregistered this instance, and this check
        // skips a second unregister.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("OldPhoneTransferFragment");
        // The wave stops on pause, and onResume restarts it through startWaveAnimation.
        if (this.waveView != null){
            this.waveView.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("OldPhoneTransferFragment");
        this.startWaveAnimation();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. This one drops every
     * subscription this fragment holds when the app exits.
     */
    public void onEventMainThread(ExitAppEvent e) {
        EventBus.getDefault().unregister(this);
    }

    final void showExportDone(){
        waitingLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setBackgroundColor(getResources().getColor(ColorRes.q));
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(ColorRes.q)));
    }
    /**
     * cateCount must be positive because it divides 100; for example, 4 categories give a stepSize
     * of 25. With no pending items, a TransferCompleteRunnable is posted on the main handler after
     * 2000 ms and exporting is left unchanged. Otherwise exporting becomes true and progress
     * events drive the bar.
     */
    public void startExport(int pending,int cateCount){
        this.categoryCount = cateCount;
        this.stepSize = 100/cateCount;
        this.finishedCount = 0;
        Logger.log("old_transfer", "export cate count is "+cateCount);
        if (pending<=0){
            handler.postDelayed(new TransferCompleteRunnable(this),2000);
        } else {
            exporting = true;
        }
    }
    public boolean isExporting(){
        return exporting;
    }
    /**
     * Stops polling but leaves exporting unchanged, whereas resetExport below also clears the
     * flag.
     */
    public void cancelExport(){
        if (this.exportManager != null){
            this.exportManager.stopPolling();
        }
    }
    public void resetExport(){
        this.exporting = false;
        if (this.exportManager!=null){
            this.exportManager.stopPolling();
        }
    }

    /**
     * The end marker shows the done layout, hides the count, zeroes the bar and every counter, and
     * stops the wave. Any other event carries one progress message for updateProgress.
     */
    public void onEventMainThread(GetExportProgressEvent e){
        if (e.isEnd()){
            showExportDone();
            if (this.countView != null){
                this.countView.setText("0");
                this.countView.setVisibility(View.INVISIBLE);
            }
            if (this.progressView != null){
                this.progressView.setProgress(0);
            }
            exporting = false;
            finishedCount = 0;
            stepSize = 0;
            progressValue = 0;
            if (waveView!=null){
                waveView.dispose();
            }
        } else {
            handleProgressMessage(e.getMessage());
        }
    }

}
