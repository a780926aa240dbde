/*
 * Runs the new phone's screen that waits for an iPhone to join its hotspot. Building the view
 * clears PhoneRegistry and asks ApConnectionManager to create a hotspot with request code 6. The
 * screen then waits on the EventBus for a CreateApEvent carrying that code. If
 * ApNameProtocol.checkAndSaveCode accepts the reported SSID and address, the nickname and the
 * device's hotspot SSID are shown; otherwise the hotspot is recreated with the same arguments. The
 * bus registration lasts from onCreate until ExitAppEvent or onDestroy, while the ripple runs only
 * between onResume and onPause.
 */
package com.lorbeto.importdata;

import com.lorbeto.R;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.AppConfig;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.importdata.view.RippleBackground;

import de.greenrobot.event.EventBus;

public class NewPhoneWaitIPhoneJoinFragment extends ExchangeBaseFragment {

    RelativeLayout rootLayout;
    RippleBackground rippleView;
    TextView titleText;
    TextView apNameText;

    /**
     * Puts both values into the fragment's arguments under the keys param1 and param2, so they are
     * kept when the framework recreates the fragment.
     */
    public static NewPhoneWaitIPhoneJoinFragment newInstance(String param1, String param2) {
        NewPhoneWaitIPhoneJoinFragment fragment = new NewPhoneWaitIPhoneJoinFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-instantiate them
     * after a configuration change or process restore.
     */
    public NewPhoneWaitIPhoneJoinFragment() {
    }

    /**
     * Formats the instruction text with the SSID and the Wi-Fi settings label, then colours both
     * keywords blue and bolds them through SpanUtils. It is called once when the view is built,
     * before any hotspot exists, and again with the real SSID once creation is confirmed.
     */
    private void setDescription(String ssid) {
        final String wifi = getString((R.string.ime_wifi_setting));
        final String description = String.format(getString(R.string.setting_ime_wifi_connecting1), ssid, wifi);
        titleText.setText(SpanUtils.colorAndBoldKeywords(getResources().getColor(R.color.label_text_color_blue), description, ssid, wifi));
    }

    public void onReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered on ExitAppEvent or in onDestroy, not in any view or pause callback, so events still
        // arrive while the view is rebuilt or the screen is paused.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cr_newphone_wait_iphone_join, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.exchange_activity_rootview);
        rootLayout.setOnClickListener(new WaitIPhoneJoinClickListener(this));
        titleText = (TextView) view.findViewById(R.id.tv_wait_iphone_join_text);
        apNameText = (TextView) view.findViewById(R.id.tv_ap_name);
        // Empties the registry before the hotspot is requested, so the new hotspot starts with no
        // registered peers.
        PhoneRegistry.getInstance().clear();
        // The last argument, 6, is the request code that onEventMainThread(CreateApEvent) checks,
        // so only events for this request are acted on here.
        ApConnectionManager.getInstance().createAp(ApNameProtocol.buildApName("GMF"), "",
                30000L, 6);  //new phone create ap
        titleText.setVisibility(View.VISIBLE);
        rippleView = (RippleBackground) view.findViewById(R.id.rippleview);
        // Fills the title right away; the CreateApEvent handler overwrites it once an SSID is
        // known.
        setDescription("");
        return view;
    }

    /**
     * Stops all further event delivery to this fragment; onDestroy checks isRegistered so it does
     * not unregister a second time.
     */
    public void onEventMainThread(ExitAppEvent event) {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CreateApEvent event) {
        // Events that arrive while AppConfig reports no active exchange are dropped without any
        // retry.
        if (!AppConfig.isExchangeActive()) {
            return;
        }
        int requestCode = event.getRequestCode();
        // Only request code 6 with type 0 is handled; any other code or type is ignored.
        if (requestCode == 6 &&
                event.getType() == 0) {
            boolean isCreateApSuccess = ApNameProtocol.checkAndSaveCode(event.getSsid(), event.getApIp());
            if (isCreateApSuccess) {
                Logger.log("NewPhoneWaitIPhoneJoinFragment", "create ap success");
                String nickname = AppPreferences.getNickname();
                apNameText.setText(nickname);
                // The SSID is read from the device's current hotspot configuration through
                // NetworkUtils, not taken from the event.
                String ssid = NetworkUtils.getWifiApSsid(AppContext.get());
                setDescription(ssid);
            } else {
                // When the check fails, the hotspot is requested again with identical arguments.
                // Each later failure triggers another request, so this repeats until the check
                // passes.
                ApConnectionManager.getInstance().recreateAp(ApNameProtocol.buildApName("GMF"), "",
                        30000L, 6);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("NewPhoneWaitIPhoneJoinFragment");
        // The animation is stopped while the screen is not in the foreground; onResume starts it
        // again.
        rippleView.stopRipple();
        Log.e("test", "------onpause------");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("NewPhoneWaitIPhoneJoinFragment");
        // The nickname is read again on every resume, so a name changed while the screen was
        // paused is shown.
        apNameText.setText(AppPreferences.getNickname());
        rippleView.startRipple();
    }

    @Override
    public void onDestroy() {
        // ExitAppEvent may already have unregistered this fragment, so unregister is guarded by
        // isRegistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



}
