/*
 * Runs the old phone's screen that scans for a new phone's hotspot and connects to it.
 * setScanState writes the shared ScanStateHolder.state and performs each state's side effect.
 * Building the view enters STATE_SCANING, which starts the radar and an ApConnectionManager scan.
 * ScanApEvent results fill the result view while scanning; a stopped scan with no results switches
 * back to the main fragment. JoinApEvent outcomes either hand off to SharekClient.waitForAp or set
 * a failure or limit state. onConnected shows a blocking dialog, which a RequestDataTypeEvent
 * later dismisses.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.JoinApEvent;
import com.lorbeto.core.ap.ScanApEvent;
import com.lorbeto.core.importdata.RequestDataTypeEvent;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.clean.ScanState;
import com.lorbeto.importdata.clean.ScanStateHolder;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.event.SwitchFragmentEvent;
import com.lorbeto.importdata.view.ExchangeAvatarView;
import com.lorbeto.importdata.view.ExchangeScanResultItemView;
import com.lorbeto.views.RadarView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

public class OldPhoneScanFragment extends ExchangeBaseFragment {

    RelativeLayout rootLayout;
    com.lorbeto.views.RadarView radarView;
    ExchangeScanResultItemView resultItemView;
    ExchangeAvatarView avatarView;
    /**
     * Built lazily by showConnectedDialog and reused, so repeated connected states share one
     * dialog.
     */
    MaterialDialog dialog;

    /**
     * Stores both values as fragment arguments under param1 and param2 for framework recreation.
     */
    public static OldPhoneScanFragment newInstance(String param1, String param2) {
        OldPhoneScanFragment fragment = new OldPhoneScanFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OldPhoneScanFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so events keep arriving across view rebuilds
        // until ExitAppEvent or onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Writes the state to ScanStateHolder before acting, so the ScanApEvent handler's getState
     * check sees the new value. STATE_ANIM_RUNNING, STATE_NORMAL, STATE_CONNECTING and
     * STATE_SCAN_RESULT only record the state.
     */
    final void setScanState(com.lorbeto.importdata.clean.ScanState state) {
        ScanStateHolder.state = state;
        if (state == ScanState.STATE_ANIM_RUNNING) {
        } else if (state == ScanState.STATE_NORMAL) {
        } else if (state == ScanState.STATE_CONNECTING) {
        } else if (state == ScanState.STATE_CONNECTED) {
            showConnectedDialog();
        } else if (state == ScanState.STATE_CONNECT_FAILURE) {
            postDisconnectEvent();
            Toast.makeText(activity, R.string.change_phone_wifi_connect_failed, Toast.LENGTH_SHORT).show();
        } else if (state == ScanState.STATE_CONNECT_LIMIT) {
            Toast.makeText(activity, R.string.change_phone_wifi_connect_limit, Toast.LENGTH_SHORT).show();
            // After the limit toast, the avatar view is reset.
            avatarView.reset();
        } else if (state == ScanState.STATE_SCANING) {
            // The radar starts drawing before the scan is requested and is made visible
            // afterwards.
            radarView.startDrawScaning(getResources().getColor(R.color.label_text_color));
            ApConnectionManager.getInstance().startScan(new com.lorbeto.importdata.clean.PathFilter(), 30 * 1000);
            radarView.setVisibility(View.VISIBLE);
        } else if (state == ScanState.STATE_SCAN_RESULT) {
        } else if (state == ScanState.STATE_SCAN_FAILURE) {
            // Stops the scan and radar before switching, so this screen stops scanning before the
            // main fragment is shown.
            ApConnectionManager.getInstance().stopScan();
            radarView.stop();
            EventBus.getDefault().post(new SwitchFragmentEvent(ExchangeFragmentType.ChangePhoneMainFragment));
        }
    }

    /**
     * The dialog has only a negative button and cannot be cancelled by back or outside taps. Its
     * text is set again on each call. It is shown only if not already showing, so repeated
     * connected states do not stack dialogs.
     */
    private void showConnectedDialog() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(activity, 1).
                    customView(com.lorbeto.R.layout.dialog_connected_cancel, true).
                    negativeText(com.lorbeto.R.string.smash_dialog_negative).
                    negativeColorRes(com.lorbeto.R.color.label_text_color_blue).
                    cancelable(false).
                    build();
        }
        TextView tv = (TextView) dialog.getCustomView().findViewById(com.lorbeto.R.id.connect_dialog_text);
        tv.setText(getString(com.lorbeto.R.string.desposit_wait));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Marks the avatar as successful when one exists, then enters STATE_CONNECTED, which shows the
     * waiting dialog.
     */
    public void onConnected() {
        if (avatarView != null){
            avatarView.showSuccess();
        }
        setScanState(com.lorbeto.importdata.clean.ScanState.STATE_CONNECTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().post(new StatusBarEvent(getResources().getColor(R.color.theme_gray4)));
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cr_oldphone_scan_layout, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.exchange_activity_rootview);
        rootLayout.setOnClickListener(new ScanBackClickListener(this));
        radarView = (RadarView) view.findViewById(R.id.cr_radar_view);
        resultItemView = (ExchangeScanResultItemView) view.findViewById(R.id.cr_result_item_view);
        resultItemView.setClickListener(new ScanConnectListener(this));
        // resultItemView is assigned before this call because the ScanApEvent handler uses it as
        // soon as results arrive.
        setScanState(com.lorbeto.importdata.clean.ScanState.STATE_SCANING);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the radar and scan and dismisses the dialog before super, while the views still
        // exist.
        if (radarView != null) {
            radarView.stop();
        }
        ApConnectionManager.getInstance().stopScan();
        dismissDialog();
        super.onDestroyView();
    }

    public void onEventMainThread(ExitAppEvent event) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(JoinApEvent event) {
        // Type 2 events and any event while the exchange is inactive are ignored.
        if (!AppConfig.isExchangeActive() || event.getType() == 2) {
            return;
        }
        // For type 1, success hands over to SharekClient.waitForAp with the avatar's animation
        // delay, and any failure, wrong password or not, enters STATE_CONNECT_FAILURE.
        if (event.getType() == 1) {
            if (event.isSuccess()) {
                SharekClient.waitForAp(avatarView.getAnimationDelay());
            } else if (event.isWrongPassword()) {
                setScanState(com.lorbeto.importdata.clean.ScanState.STATE_CONNECT_FAILURE);
            } else {
                setScanState(com.lorbeto.importdata.clean.ScanState.STATE_CONNECT_FAILURE);
            }
        }
        // Type 3 leads to the connection-limit toast and resets the avatar view.
        if (event.getType() == 3) {
            setScanState(com.lorbeto.importdata.clean.ScanState.STATE_CONNECT_LIMIT);
        }
    }

    public void onEventMainThread(ScanApEvent event) {
        if (!AppConfig.isExchangeActive()) {
            return;
        }
        // Results are accepted only while scanning or showing results, so a scan that ends after
        // connecting or failing leaves the list alone.
        if (ScanStateHolder.getState() == ScanState.STATE_SCANING
                || ScanStateHolder.getState() == ScanState.STATE_SCAN_RESULT) {
            resultItemView.updateResults(event.getAplist());

            // For example, a stopped scan with zero items enters STATE_SCAN_FAILURE and leaves for
            // the main fragment. With three items the next check enters STATE_SCAN_RESULT, which
            // keeps this handler accepting later scans.
            if (event.isScanStoped() && resultItemView.getItemCount() == 0) {
                setScanState(com.lorbeto.importdata.clean.ScanState.STATE_SCAN_FAILURE);
            }
            if (resultItemView.getItemCount() > 0) {
                setScanState(com.lorbeto.importdata.clean.ScanState.STATE_SCAN_RESULT);
            }
        }
    }

    /**
     * A data-type request dismisses the connected dialog.
     */
    public void onEventMainThread(RequestDataTypeEvent event) {
        dismissDialog();
    }

    /**
     * Stops the radar and the hotspot scan as onDestroyView does, but leaves the dialog as it is.
     */
    public void stopScan() {
        if (radarView != null) {
            radarView.stop();
        }
        ApConnectionManager.getInstance().stopScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("OldPhoneScanFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("OldPhoneScanFragment");
    }
}
