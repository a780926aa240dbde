/*
 * Shows an old-phone scan screen with a wave view, a rotation view and a Next button. In onCreate
 * a ScanLauncher is built around a PreventRestoreProgressHandler bound to this fragment. Each view
 * build wires the back and next listeners and starts the scan. isRestoreBlocked reports whether
 * the launcher is still running, and showConfirmDialog asks the user to confirm through
 * PreventRestoreDialogCallback.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.view.wave.ExchangeRotation;
import com.lorbeto.importdata.view.wave.ExchangeWaveView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

public class OldPhonePreventRestoreFragment extends ExchangeBaseFragment {

    RelativeLayout rootLayout;
    TextView titleText;
    ExchangeWaveView waveView;
    com.lorbeto.importdata.clean.ScanLauncher manager;
    Button actionButton;
    private ExchangeRotation rotationView;

    /**
     * Stores both values as fragment arguments under param1 and param2 for framework recreation.
     */
    public static OldPhonePreventRestoreFragment newInstance(String param1, String param2) {
        OldPhonePreventRestoreFragment fragment = new OldPhonePreventRestoreFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OldPhonePreventRestoreFragment() {
    }

    /**
     * Initialised with the field, before onCreate, so the ScanLauncher can be given it there.
     */
    final Handler handler = new PreventRestoreProgressHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity field is used here, so this depends on it being set by the time onCreate
        // runs.
        manager = new com.lorbeto.importdata.clean.ScanLauncher(activity, handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(R.color.theme_gray3)));
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cr_oldphone_prevent_restore, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.exchange_activity_rootview);
        // Clicks on the root layout go to PreventRestoreBackListener, which receives this
        // fragment.
        rootLayout.setOnClickListener(new PreventRestoreBackListener(this));
        titleText = (TextView) view.findViewById(R.id.tv_title);
        waveView = (ExchangeWaveView) view.findViewById(R.id.wave_view);
        rotationView = (ExchangeRotation) view.findViewById(R.id.ExchangeRotation);
        actionButton = (Button) view.findViewById(R.id.btn_next);
        actionButton.setOnClickListener(new PreventRestoreNextListener(this));
        // The scan starts every time the view is built, including after a view is recreated.
        manager.startScan();
        return view;
    }

    /**
     * Only stops the rotation view; nothing is started here.
     */
    public void startAnimation() {
        rotationView.stop();
    }

    /**
     * Returns false until onCreate has created the launcher.
     */
    public boolean isRestoreBlocked() {
        if (manager != null) {
            return manager.isRunning();
        }
        return false;
    }

    public void showConfirmDialog() {
        // Uses the same texts as the erase screen's confirm dialog, but its button presses go to
        // PreventRestoreDialogCallback.
        new MaterialDialog.Builder(activity, 1).
                content(R.string.smash_dialog_text_cancel).
                contentColorRes(R.color.dialog_text_color).
                positiveText(R.string.smash_dialog_positive).
                positiveColorRes(R.color.label_text_color_blue).
                negativeText(R.string.smash_dialog_negative).
                negativeColorRes(R.color.label_text_color_blue).
                callback(new PreventRestoreDialogCallback(this)).
                show();
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("OldPhonePreventRestoreFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("OldPhonePreventRestoreFragment");
    }
}
