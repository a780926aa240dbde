/*
 * Bottom bar that shows the state of a sharing group: a waiting panel while a group is being set
 * up, and a horizontal friends list once friends are connected. It reacts to ConnectStateEvent
 * types 1, 2 and 3. Its shutdown button calls closeGroup, which chooses a confirmation dialog from
 * ConnectState, the current SSID and whether the ap is enabled. init must supply the ApManager
 * before closeGroup or any dialog's positive action runs, because both dereference it. Returning
 * to the normal state is done by posting ConnectStateEvent type 2, which this same view receives;
 * it answers by dismissing itself and clearing the list.
 */
package com.lorbeto.views.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.ApManager;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.views.ConnectState;
import com.lorbeto.views.ConnectedFriendsItemView;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

public class FriendsListLinear extends BaseBottomBarLinear {
	private static final String TAG = "FriendsListLinear";

	private ImageView waiting_pb;
	private TextView waiting_tv;
	ApManager apManager;
	/**
	 * Cleared on type 1 and type 2 events, and shown again only by a type 3 event.
	 */
	public ConnectedFriendsItemView connected_friends_listview;
	private HorizontalScrollView friend_list_part;
	private LinearLayout waiting_linear_part;

	public FriendsListLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered at construction and on attach, unregistered on detach or ExitAppEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	private void initChildViews(View view) {
		// These ids must all be in the added child. The fields stay null until addView runs, and
		// onEventMainThread(ConnectStateEvent) uses them.
		waiting_pb = (ImageView) view.findViewById(R.id.waiting_pb);
		waiting_tv = (TextView) view.findViewById(R.id.waiting_tv);
		friend_list_part = (HorizontalScrollView) view.findViewById(R.id.friend_list_part);
		waiting_linear_part = (LinearLayout) view.findViewById(R.id.waiting_linear_part);
		connected_friends_listview = (ConnectedFriendsItemView) view
				.findViewById(R.id.connected_friends_listview);
		TextView iv_shutdown = (TextView) view.findViewById(R.id.iv_shutdown);
		iv_shutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeGroup();
			}
		});
	}

	/**
	 * Posting the event instead of acting directly routes the change through onEventMainThread
	 * below, which hides the bar and clears the list, and also reaches every other subscriber of
	 * ConnectStateEvent.
	 */
	final void restore() {
		// type 2: back to the normal state
		EventBus.getDefault().post(new ConnectStateEvent(2));
	}

	/**
	 * ap退出
	 */
	private void showApOfflineDialog() {
		// Shown when connected with the ap enabled. Confirming only calls
		// SharekClient.offlineAllAsync and does not call restore, so the bar stays up until a
		// later state event arrives.
		new MaterialDialog.Builder(this.getContext(), 1)
				.content(R.string.dialog_group_busy_content)
				.contentColorRes(R.color.black).positiveText(R.string.dialog_yes)
				.positiveColorRes(R.color.master).negativeText(R.string.dialog_no)
				.negativeColorRes(R.color.master)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						SharekClient.offlineAllAsync();
					}
				}).show();
	}

	/**
	 * 关闭AP
	 */
	private void showCloseApDialog() {
		new MaterialDialog.Builder(this.getContext(), 1)
				.content(R.string.dialog_group_busy_content)
				.contentColorRes(R.color.black).positiveText(R.string.dialog_yes)
				.positiveColorRes(R.color.master).negativeText(R.string.dialog_no)
				.negativeColorRes(R.color.master)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// restore runs on both branches, so confirming always returns the bar to
						// the normal state; closeAp is skipped when the ap is already off.
						if (apManager.isApEnabled()) {
							apManager.closeAp();
							restore();
						} else {
							restore();
						}
					}
				}).show();
	}

	private void showOfflineApDialog() {
		new MaterialDialog.Builder(this.getContext(), 1)
				.content(R.string.dialog_group_busy_sharplay_content)
				.contentColorRes(R.color.black).positiveText(R.string.dialog_yes)
				.positiveColorRes(R.color.master).negativeText(R.string.dialog_no)
				.negativeColorRes(R.color.master)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The SSID is read again when the user confirms. Only an SSID accepted by
						// isGmxSsid or isGmfSsid goes to offlineApAsync; an empty SSID or any
						// other SSID just restores.
						String apName = NetworkUtils.getSsid(getContext());
						if (!TextUtils.isEmpty(apName)) {
							if (ApNameProtocol.isGmxSsid(apName)
									|| ApNameProtocol.isGmfSsid(apName)) {
								SharekClient.offlineApAsync();
							} else {
								Logger.log(TAG, "change state to normal 6");
								restore();
							}
						} else {
							Logger.log(TAG, "change state to normal 6");
							restore();
						}
					}

				}).show();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Lookups must run before super.addView, which is where the base class enforces its
		// single-child rule.
		initChildViews(child);
		super.addView(child, index, params);
	}

	//如果状态是接收方，显示离开对话框
	//如果状态是创建者，显示关闭热点
	public boolean closeGroup() {
		// Returns true when the state is connected or created and something was shown or restored;
		// in any other state nothing happens and it returns false.
		boolean eventProcessed = false;
		if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_CONNECTED) {
			eventProcessed = true;
			String apName = NetworkUtils.getSsid(getContext());
			boolean apenable = apManager.isApEnabled();
			// A non-empty SSID with the ap off goes to showOfflineApDialog; an enabled ap goes to
			// showApOfflineDialog whatever the SSID; no SSID with the ap off restores at once.
			if (!TextUtils.isEmpty(apName) && !apenable) {
				showOfflineApDialog();
			} else if (apenable) {
				showApOfflineDialog();
			} else {
				restore();
			}

		} else if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_CREATED) {
			eventProcessed = true;
			showCloseApDialog();
		}
		return eventProcessed;
	}

	public void init(ApManager apManager) {
		this.apManager = apManager;
	}

	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ConnectStateEvent event) {
		// Events are dropped while AppConfig.isActive() is false; the bar keeps its current state
		// and is not brought up to date afterwards.
		if (!AppConfig.isActive()) {
			return;
		}

		// Type 3 swaps the waiting panel for the friends list and slides in; the no-op Runnable
		// behaves the same as passing null.
		if (event.getType() == 3) {
			waiting_linear_part.setVisibility(View.GONE);
			friend_list_part.setVisibility(View.VISIBLE);
			this.showWithAnim(new Runnable() {
				@Override
				public void run() {

				}
			});
		} else if (event.getType() == 1) {
			// Type 1 clears the friends list and sets the waiting text on every call, then either
			// shows the waiting panel with the loading drawable or hides the bar, depending on
			// isShow.
			connected_friends_listview.clear();//清空好友列表
			setWaitingTvText(event);
			if (event.isShow()) {
				waiting_linear_part.setVisibility(View.VISIBLE);
				friend_list_part.setVisibility(View.GONE);
				waiting_pb.setBackgroundResource(R.drawable.loading_small);
				this.showWithAnim(null);
			} else {
				dismissWithAnim();//不显示状态栏
			}
		} else if (event.getType() == 2) {
			// Type 2 is the normal state that restore posts.
			dismissWithAnim();
			connected_friends_listview.clear();
		}
	}

	public void setWaitingTvText(ConnectStateEvent event) {
		// createType 0 uses the nickname and types 1 and 2 use the device name, each with its own
		// waiting string; any other value leaves both strings empty.
		String apName = "";
		String content = "";
		if (event.getCreateType() == 0) {
			apName = AppPreferences.getNickname();
			content = getResources().getString(R.string.ap_waiting_for_friend)
					+ "\n" + apName;
		} else if (event.getCreateType() == 1) {
			apName = NetworkUtils.getDeviceName(getContext());
			content = getResources().getString(R.string.wifi_waiting_for_friend)
					+ "\n" + apName;
		} else if (event.getCreateType() == 2) {
			apName = NetworkUtils.getDeviceName(getContext());
			content = getResources().getString(
					R.string.s_mimo_waiting_for_friend)
					+ "\n" + apName;
		}
		// The content is a waiting message, a newline, then the name; apName is passed as the
		// keyword to colour grey.
		waiting_tv.setText(SpanUtils.colorKeywords(this.getResources()
				.getColor(R.color.grey), content, new String[]{apName}));
	}

}
