/*
 * Starts or reuses a Wi-Fi hotspot and shows its address and password. onCreate registers with
 * EventBus and asks ApConnectionManager to create the access point only when none is on, and
 * records in apStartedByUs whether this screen owns it. Either a create event or a hotspot found
 * enabled on resume starts a WaitForIpTask thread. That thread later posts ShowIpTask to fill the
 * two text views. finish closes the hotspot only when this screen started it.
 */
package com.lorbeto.bluetooth;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.R;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.hotspot.WifiApState;
import com.lorbeto.core.apshare.ApShareInfo;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

public class HotSpotActivity extends BaseActivity {

	TextView passwordView;
	TextView ipView;

	public ApConnectionManager apManager;

	WifiManager wifiManager;
	HotspotController apHelper;

	/**
	 * Decides whether finish and a failed address lookup close the hotspot. It starts true only
	 * when onCreate creates the AP, and each create event updates it.
	 */
	public boolean apStartedByUs;

	String ipAddress;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130968791);
		context=this;
		EventBus.getDefault().register(this);

		setupToolbar(2131690222, 2131231158);

		apManager = ApConnectionManager.getInstance();

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		apHelper = new HotspotController(this, wifiManager);

		ipView = (TextView) findViewById(R.id.tv_hs_ip);
		ipView.setText(2131231191);

		passwordView = (TextView) findViewById(R.id.tv_hs_password);
		passwordView.setText(2131231191);

		if (!apManager.isApEnabled()) {
			apStartedByUs = true;
			apManager.createAp(ApNameProtocol.buildApName("GMA"), AppPreferences.getPwdContent(this),
					30000, 1000);
		} else {
			apStartedByUs = false;
		}
	}

	public void onEventMainThread(CreateApEvent event) {
		// Only events carrying request code 1000 are handled, the same value passed to createAp in
		// onCreate.
		if (event.getRequestCode() == 1000) {
			switch (event.getType()) {
			case 2:
				apStartedByUs = false;
				break;

			case 0:
				apStartedByUs = true;
				waitForIpAddress();
				break;
			case 1:
				Toast.makeText(context, 2131231532,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		super.finish();

		if (apStartedByUs) {
			apManager.closeAp();
		}
		ApShareInfo.getInstance().setList(null);
		overridePendingTransition(2131034141, 2131034143);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The enabling state counts too, so returning to the screen while the AP is still coming
		// up also starts waiting for its address.
		WifiApState apState = apHelper.getWifiApState();
		if (apState == WifiApState.WIFI_AP_STATE_ENABLED
				|| apState == WifiApState.WIFI_AP_STATE_ENABLING) {
			waitForIpAddress();
		}
	}

	public void waitForIpAddress() {
		Thread thread = new Thread(new WaitForIpTask(this));
		thread.start();
	}
}
