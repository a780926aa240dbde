/*
 * Runs the new phone's screen that waits for an old phone to join its hotspot. It follows the same
 * flow as the iPhone variant but uses request code 5. Building the view clears PhoneRegistry,
 * requests the hotspot, and shows two fixed instruction lines naming the AP-name and nickname
 * labels. A matching CreateApEvent either confirms the hotspot through
 * ApNameProtocol.checkAndSaveCode and shows the nickname, or triggers a recreate with the same
 * arguments. EventBus registration spans onCreate to ExitAppEvent or onDestroy, while the ripple
 * runs only between onResume and onPause.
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
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.importdata.view.RippleBackground;

import de.greenrobot.event.EventBus;

public class NewPhoneWaitOldPhoneJoinFragment extends ExchangeBaseFragment {

    RelativeLayout rootLayout;
    RippleBackground rippleView;
    TextView titleText;
    TextView subtitleText;
    TextView apNameText;

    /**
     * Stores both values as fragment arguments under param1 and param2, so they survive the
     * framework recreating the fragment.
     */
    public static NewPhoneWaitOldPhoneJoinFragment newInstance(String param1, String param2) {
        NewPhoneWaitOldPhoneJoinFragment fragment = new NewPhoneWaitOldPhoneJoinFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor is needed for the framework to re-instantiate the fragment.
     */
    public NewPhoneWaitOldPhoneJoinFragment() {
    }

    /**
     * Builds two lines from format strings, each taking one label resource. Each line highlights
     * its own label in the label colour through SpanUtils. Unlike the iPhone screen, no SSID is
     * inserted here, so the text does not change after the hotspot is created.
     */
    private void setDescriptions() {
        final String apName = getString(R.string.ap_name);
        final String nickName = getString(R.string.nickname);
        final String description = String.format(getString(R.string.set_wifi_connect1), apName);
        final String description2 = String.format(getString(R.string.set_wifi_connect2), nickName);
        titleText.setText(SpanUtils.colorAndBoldKeywords(getResources().getColor(R.color.label_text_color), description, apName));
        subtitleText.setText(SpanUtils.colorAndBoldKeywords(getResources().getColor(R.color.label_text_color), description2, nickName));
    }

    public void onReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until ExitAppEvent or destroy, across view recreation and pauses.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cr_newphone_wait_old_phone_join, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.exchange_activity_rootview);
        // Clicks on the root layout go to WaitOldPhoneJoinClickListener, which receives this
        // fragment.
        rootLayout.setOnClickListener(new WaitOldPhoneJoinClickListener(this));
        titleText = (TextView) view.findViewById(R.id.tv_wait_join_text1);
        subtitleText = (TextView) view.findViewById(R.id.tv_wait_join_text2);
        apNameText = (TextView) view.findViewById(R.id.tv_ap_name);
        // The registry is emptied before the hotspot request, so no earlier peers remain in it.
        PhoneRegistry.getInstance().clear();
        // Request code 5 is what the CreateApEvent handler below matches on, which keeps events
        // from other screens' requests out.
        ApConnectionManager.getInstance().createAp(ApNameProtocol.buildApName("GMF"), "",
                30000L, 5);  //new phone create ap
        rippleView = (RippleBackground) view.findViewById(R.id.rippleview);
        // The labels come only from resources, so the text is set once here and never refreshed.
        setDescriptions();
        return view;
    }

    /**
     * Ends event delivery when the app exits; onDestroy's isRegistered check then skips its own
     * unregister.
     */
    public void onEventMainThread(ExitAppEvent event) {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CreateApEvent event) {
        // No action is taken while AppConfig reports the exchange as inactive.
        if (!AppConfig.isExchangeActive()) {
            return;
        }
        int requestCode = event.getRequestCode();
        // Only code 5 with type 0 is handled; every other combination falls through with no
        // effect.
        if (requestCode == 5 &&
                event.getType() == 0) {
            boolean isCreateApSuccess = ApNameProtocol.checkAndSaveCode(event.getSsid(), event.getApIp());
            if (isCreateApSuccess) {
                Logger.log("NewPhoneWaitOldPhoneJoinFragment", "create ap success");
                String nickname = AppPreferences.getNickname();
                // Only the nickname view changes on success; the description text stays as set in
                // onCreateView.
                apNameText.setText(nickname);
            } else {
                // If the check fails, the same hotspot is requested again, and each later failure
                // requests it once more.
                ApConnectionManager.getInstance().recreateAp(ApNameProtocol.buildApName("GMF"), "",
                        30000L, 5);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("WaitOldPhoneJoinFragment");
        // The ripple is stopped while paused and restarted by onResume.
        rippleView.stopRipple();
        Log.e("test", "------onpause------");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("WaitOldPhoneJoinFragment");
        // The nickname is reloaded on each resume, so a name edited while paused shows up.
        apNameText.setText(AppPreferences.getNickname());
        rippleView.startRipple();
    }

    @Override
    public void onDestroy() {
        // Guarded because the ExitAppEvent handler may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



}
