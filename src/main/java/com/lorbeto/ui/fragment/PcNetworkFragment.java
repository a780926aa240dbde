/*
 * Shows how the phone reaches the PC: through its own hotspot, over Wi-Fi, or, when neither app
 * flag is set, with a cloud status. onCreate registers with the EventBus, inflates one reusable
 * root and wires a retry row. onResume picks the status to show from LorbeToApplication.appActive
 * and appVisible. An "isDirect" PCBaseEvent sets appVisible and redraws the hotspot or Wi-Fi
 * status.
 */
package com.lorbeto.ui.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

public class PcNetworkFragment extends StatisticsFragment {
	private final String tag = PcNetworkFragment.class.getSimpleName();
	private HotspotController apController;
	WifiManager wifiManager;
	private View rootView;
	private ImageView statusIcon, modeIcon;
	private TextView statusText, detailText;
	private LinearLayout clickableRow;
	public int position = -1;
	/**
	 * Built lazily by showWifiDialog and then kept, so later calls show the same dialog.
	 */
	MaterialDialog dialog = null;
	private MainActivity mainActivity;

	public static PcNetworkFragment newInstance(int position) {
		PcNetworkFragment f = new PcNetworkFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("my_position", position);
		f.setArguments(bdl);
		return f;
	}

	/**
	 * Needs mainActivity, which is set in onCreate. The button callbacks go to
	 * PcNetworkDisconnectCallback.
	 */
	public void showWifiDialog() {
		if (dialog == null) {
			dialog = new MaterialDialog.Builder(mainActivity, 1)
					.content(R.string.this_operation_will_disconnect)
					.contentColorRes(R.color.mdf_dialog_dig_main_content)
					.positiveText(R.string.dig_ok).positiveColorRes(R.color.md_button_text_color)
					.negativeText(R.string.cancel).negativeColorRes(R.color.md_button_text_color)
					.callback(new PcNetworkDisconnectCallback(this)).build();
		}
		dialog.show();
	}

	/**
	 * 更新网络热点状态(pc)
	 */
	public void updateNetworkStatus() {
		// Hotspot mode takes priority even when Wi-Fi is also on. If neither is on, no view
		// changes and the previous text and icons stay.
		if (apController.isApEnabled()) {
			statusIcon.setImageResource(R.drawable.f_pc_connection_ok);
			statusText.setText(apController.getApDescription());
			modeIcon.setImageResource(R.drawable.f_direct_connect);
			detailText.setText(apController.getApName());
			NoOpLogger.logEvent(mainActivity, "WelineAPMode");
		} else if (wifiManager.isWifiEnabled()) {
			statusIcon.setImageResource(R.drawable.f_pc_connection_error);
			statusText.setText(R.string.please_connect_wifi);
			modeIcon.setImageResource(R.drawable.f_wifi);
			detailText.setText(NetworkUtils.getConnectedSsid(mainActivity));
			// The same Wi-Fi display logs a different event name depending on appActive.
			if (LorbeToApplication.appActive) {
				NoOpLogger.logEvent(mainActivity, "WelineWIFIOffLineMode");
			} else {
				NoOpLogger.logEvent(mainActivity, "WelineWIFIMode");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered either on ExitAppEvent or in onDestroy.
		EventBus.getDefault().register(this);
		// The cast fails unless the host activity is a MainActivity.
		mainActivity = (MainActivity)getActivity();
		position = getArguments().getInt("my_position");

		rootView = getActivity()
				.getLayoutInflater()
				.inflate(R.layout.fragment_network_pc,
						(ViewGroup) getActivity().findViewById(R.id.pager),
						false);
		wifiManager = (WifiManager) mainActivity
				.getSystemService(Context.WIFI_SERVICE);
		apController = new HotspotController(mainActivity, wifiManager);
		statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
		modeIcon = (ImageView) rootView.findViewById(R.id.mode_icon);
		statusText = (TextView) rootView.findViewById(R.id.status_text);
		detailText = (TextView) rootView.findViewById(R.id.sub_detail);
		clickableRow = (LinearLayout) rootView
				.findViewById(R.id.notification_container);
		clickableRow.setOnClickListener(new PcNetworkRetryListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same root is reused, so it is first detached from an earlier parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Either flag leads to the hotspot or Wi-Fi display; otherwise the page shows the cloud
		// status.
		if (LorbeToApplication.appActive || LorbeToApplication.appVisible) {
			updateNetworkStatus();
		} else {
			// Without a network the mode icon and detail text keep their earlier content, but the
			// cloud status icon and text are still set below.
			if (NetworkUtils.isNetworkAvailable(mainActivity)) {
				if (wifiManager.isWifiEnabled()) {
					modeIcon.setImageResource(R.drawable.f_wifi);
					detailText.setText(NetworkUtils.getConnectedSsid(mainActivity));
					NoOpLogger.logEvent(getActivity(), "WelineCloudWIFIMode");
				} else {
					modeIcon.setImageResource(R.drawable.f_mobile);
					detailText.setText(mainActivity.getCurrentStatus());
					NoOpLogger.logEvent(getActivity(), "WelineCloudMobileMode");
				}
			}
			statusIcon.setImageResource(R.drawable.f_pc_connection_cloud);
			statusText.setText(R.string.unlimited_file_trasfer);
		}
	}

	/**
	 * Unregisters as soon as the app exit event arrives, before onDestroy runs.
	 */
	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		// The check stops onDestroy from unregistering a second time after ExitAppEvent has
		// already done so.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	public void onEventMainThread(PCBaseEvent event) {
		// Only the "isDirect" command is handled. Setting appVisible also makes later onResume
		// calls take the updateNetworkStatus path.
		if (event.getCommand().equals("isDirect")) {
			LorbeToApplication.appVisible = true;
			updateNetworkStatus();
		}
	}
}
