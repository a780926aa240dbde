/*
 * Hosts one inflated child layout and runs the connection screen as a state machine over
 * DIALOG_STATE. Button clicks and EventBus events (AP create, join and scan results, friend lists,
 * fragment, selection and delete-mode changes) request states through setState. setState stores
 * the new state, maps it onto ConnectState, rewires the blank-area touch handling, raises
 * isStateChangeRunning and lets handleState run the one transition method for the (old, new) pair.
 * Transitions animate creating_group or search_group with nineoldandroids animators, and
 * AnimatorAdapter clears the busy flag when each animation ends. Every view field is bound in
 * addView, and apManager must be set through init before any create, join or scan work starts.
 */
package com.lorbeto.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.ApInfo;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.R;
import com.lorbeto.bluetooth.HotSpotActivity;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ap.ApManager;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.JoinApEvent;
import com.lorbeto.core.ap.ScanApEvent;
import com.lorbeto.core.ap.ScanApRequest;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.event.FragmentChangeEvent;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.tobesend.TobeSendListManagerEvent;
import com.lorbeto.views.bottombar.DeleteActionBarEvent;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * Implements the TasksCompletedView listener so creating_group and search_group can report
 * outcomes back here; of those callbacks, only createSuccess and connectSuccess do anything.
 */
public class MainDialog extends FrameLayout implements TasksCompletedView.OnConnectOrCreateStateChangeListener{
	private static final String TAG="MainDialog";
	public FloatingActionMenu connetc_menu;
	private TextView join, create;
	ConnectDialog android_dlg;
	TasksCompletedView creating_group;
	ScanProgressWheel search_group;
	ScanResultItemView scan_list;
	Context mContext;
	private NewFloatingActionButton connect_pc, connect_android,connect_ios,connect_wp;
	/**
	 * Current node of the state machine, starting at NORMAL; only setState writes it, and event
	 * handlers read it to decide whether an event applies.
	 */
	DIALOG_STATE current_state = DIALOG_STATE.NORMAL;
	/**
	 * Kind of peer the hotspot is being created for. It is set before entering CREATING and sent
	 * in ConnectStateEvent as 1 for TYPE_IPHONE, 2 for TYPE_WP and 0 for anything else, including
	 * null.
	 */
	CREATE_TYPE curt_create_type;
	private TextView connect_other_phone_alert_tv;
	private ApManager apManager;
	private View childView;
	private Label label;
	private RelativeLayout content;
	/**
	 * True while FragmentChangeEvent reports fragment id 0; showAddBtn keeps the menu hidden while
	 * this is false.
	 */
	private boolean isOnXenderUi=true;
	/**
	 * Mirrors DeleteActionBarEvent.isShow(); while it is true, showAddBtn keeps the menu hidden.
	 */
	boolean isHistoryOnDeleteModel=false;
	/**
	 * Last count from SelectedCountEvent; any value above zero stops showAddBtn from showing the
	 * menu.
	 */
	int resSelectedCount=0;
	private TextView dlg_other_phone_need_connect;
	private TextView dlg_open_wifi_tv;
	CheckBox dlg_alert_next_time_cb;
	private TextView connect_other_phone_title;
	private TextView dlg_go_to_sys_settings_tv;
	private Button dlg_btn_i_know;
	/**
	 * Registers on the default EventBus at construction, so events arrive even before the view is
	 * attached; onAttachedToWindow checks isRegistered first so it never registers twice.
	 */
	public MainDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears the ViewGroup default that skips drawing, so this layout's draw path runs.
		setWillNotDraw(false);
		mContext=context;
		EventBus.getDefault().register(this);
	}

	/**
	 * Binds every view field from the single child as it is added, so the child layout must
	 * contain all the looked-up ids. Most of them are dereferenced right away by the init methods
	 * below, and a missing id fails there with a NullPointerException.
	 */
	@Override
	public final void addView(View child, int index, ViewGroup.LayoutParams params) {
		// getChildCount only counts children already added through super.addView, which runs at
		// the end, so the first call passes and any second child throws before binding.
		if (getChildCount() > 0) {
			throw new IllegalStateException("ConnectionDialog can host only one child");
		}
		childView=child;
		creating_group=(TasksCompletedView)childView.findViewById(R.id.creating_group);
		creating_group.setCircleColor(mContext.getResources().getColor(R.color.create_normal_bg_color));
		creating_group.setRingColor(mContext.getResources().getColor(R.color.create_scaning_arc));
		// Both progress views report create and connect outcomes through the listener methods
		// implemented further down.
		creating_group.setOnConnectOrCreateStateChangeListener(this);
		connetc_menu=(FloatingActionMenu)childView.findViewById(R.id.connect_btn_group);
		connect_pc=(NewFloatingActionButton)childView.findViewById(R.id.connect_pc);
		connect_android=(NewFloatingActionButton)childView.findViewById(R.id.connect_android);
		android_dlg=(ConnectDialog)childView.findViewById(R.id.connect_dlg);
		create=(TextView)childView.findViewById(R.id.dlg_create_btn);
		join=(TextView)childView.findViewById(R.id.dlg_join_btn);
		search_group=(ScanProgressWheel)childView.findViewById(R.id.search_group);
		search_group.setOnConnectOrCreateStateChangeListener(this);
		scan_list=(ScanResultItemView)childView.findViewById(R.id.scan_list);
		connect_other_phone_alert_tv = (TextView) childView.findViewById(R.id.tv_connect_other_phone_alert);
		connect_ios=(NewFloatingActionButton)childView.findViewById(R.id.create_IOS);
		connect_wp=(NewFloatingActionButton)childView.findViewById(R.id.create_WindowsPh);

		created_title_tv=(LinearLayout)childView.findViewById(R.id.created_title_tv);
		send_app=(Button)childView.findViewById(R.id.send_app);

		content=(RelativeLayout)childView.findViewById(R.id.also_select_join);
		other_phone_dialog = (LinearLayout) childView.findViewById(R.id.layout_conenct_otherphone_dialog);
		// The three init calls use the fields bound above and run before super.addView, so the
		// child is fully wired by the time it is attached.
		initOtherPhoneDialog();
		initListeners();
		initBootlessListeners();
		super.addView(child, index, params);
	}

	/**
	 * Empty click listeners make these four overlay views clickable, so they consume their own
	 * taps. Those touches then never reach childView's blank-area touch listener, which would
	 * otherwise treat a finger-up as a back step.
	 */
	private void initBootlessListeners(){
		created_title_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		creating_group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		search_group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Busy flag for transitions. setState and dismissAddBtn set it; animation ends, view listeners
	 * or transitions that finish at once clear it. The menu button and backClicked ignore input
	 * while it is true.
	 */
	private boolean isStateChangeRunning=false;
	LinearLayout created_title_tv;
	private Button send_app;
	LinearLayout other_phone_dialog;
	MaterialDialog connectOtherPhoneAlertDialog;
	/**
	 * Both scale animations are kept so that each direction can cancel the other before it starts;
	 * a quick open-then-close never runs two scales on the dialog at once.
	 */
	ScaleAnimation showScaleAnimation;
	ScaleAnimation dismissScaleAnimation;

    public interface OnConnectPCClickListener{
        void onConnectPCClick();
    }
    OnConnectPCClickListener mOnConnectPCClickListener;
    public void setOnConnectPCClickListener(OnConnectPCClickListener l){
        mOnConnectPCClickListener=l;
    }

	/**
	 * Each handler checks current_state and requests only the transition the state machine expects
	 * from that state, so taps in any other state do nothing.
	 */
	private void initListeners() {
		// NORMAL to OPEN and OPEN to NORMAL finish here: the menu's own open or close animation
		// clears the busy flag when it ends.
		connetc_menu.setAnimListener(new FloatingActionMenu.AnimListener() {

			@Override
			public void AnimEnd() {
				setIsStateChangeRunning(false);
			}
		});
		connetc_menu.setOnMenuButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a transition is still animating, so repeated taps cannot stack up
				// conflicting state requests.
				if (isStateChangeRunning()) {
					return;
				}
				if (current_state == DIALOG_STATE.NORMAL)
					setState(DIALOG_STATE.OPEN);
				else
					setState(DIALOG_STATE.NORMAL);
			}
		});
		connect_pc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to PC mode and posts the PC fragment change. backClicked then collapses
				// the menu from OPEN to NORMAL; in other states it steps back one level instead.
				AppConfig.enterPcMode();
				EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
				backClicked();
			}
		});
		connect_android.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(current_state==DIALOG_STATE.OPEN)
				setState(DIALOG_STATE.CREATE_OR_JOIN);

			}
		});
		// OPEN to CREATE_OR_JOIN and back finish when android_dlg's show or dismiss animation
		// ends, which clears the busy flag.
		android_dlg.setAnimEndListener(new ConnectDialog.DialogAnimListener() {
			
			@Override
			public void onAnimShowEnd() {
				setIsStateChangeRunning(false);
			}
			@Override
			public void onAnimDismissEnd() {
				setIsStateChangeRunning(false);
			}
		});
		//点击创建
		create.setOnClickListener(new OnClickListener() {
			// Sets TYPE_ANDROID before setState, so creating2CreateSuccess later takes the Android
			// path with the 15-second title timer.
			@Override
			public void onClick(View v) {
				if(current_state==DIALOG_STATE.CREATE_OR_JOIN){
					curt_create_type=CREATE_TYPE.TYPE_ANDROID;
					setState(DIALOG_STATE.CREATING);
				}
			}
		});
		join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(current_state==DIALOG_STATE.CREATE_OR_JOIN)
				setState(DIALOG_STATE.SCANNING);
			}
		});
		// Joining runs in two phases around the item animation: beforeAnimation leaves SCANNING
		// for JOINING and stops the wheel and the scan, and afterAnimation starts the join with
		// the chosen ApInfo.
		scan_list.setClickListener(new ScanResultItemView.ClickListener() {

			@Override
			public void beforeAnimation(){
                Log.d(TAG,"scan_list clicked. beforeAnimation");
				// Only acts from SCANNING. Because the state is JOINING before stopScanAp runs,
				// any late ScanApEvent is dropped by its handler, which needs SCANNING.
				if (current_state == DIALOG_STATE.SCANNING) {
					setState(DIALOG_STATE.JOINING);
					search_group.recycleBitmap();
					search_group.stopSpinning();
					stopScanAp();
				}
			}

			@Override
			public void afterAnimation(ApInfo info) {
                Log.d(TAG, "scan_list clicked. afterAnimation");
                // Networks without a password are joined with an empty password string; others
                // are joined with their own password.
                if (TextUtils.isEmpty(info.getPassword())) {
                    doJoinAp(info, "");
                } else {
                    doJoinAp(info, info.getPassword());
                }
			}
		});
		// Unlike Android, iPhone and WP creation start straight from OPEN with no create-or-join
		// step; open2Creating picks the animation from curt_create_type.
		connect_ios.setOnClickListener(new OnClickListener() {



			@Override
			public void onClick(View v) {
				if(current_state==DIALOG_STATE.OPEN){
				curt_create_type=CREATE_TYPE.TYPE_IPHONE;
				setState(DIALOG_STATE.CREATING);
				}
			}
		});
		connect_other_phone_alert_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Lets the user reopen the setup instructions after dismissing them.
				showConnectOtherPhoneDialog();
			}
		});
		connect_wp.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				if(current_state==DIALOG_STATE.OPEN){
				curt_create_type=CREATE_TYPE.TYPE_WP;
				setState(DIALOG_STATE.CREATING);
				}
			}
		});

		send_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens HotSpotActivity from this view's context; no dialog state changes.
				Intent intent = new Intent(mContext, HotSpotActivity.class);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * The checkbox means "don't show next time". It starts checked when the stored preference says
	 * no alert is needed, and the preference is written back as the box's negation. Example: a
	 * stored true leaves the box unchecked, and true is written again.
	 */
	private void initOtherPhoneDialog() {
		dlg_alert_next_time_cb = (CheckBox) childView.findViewById(R.id.dlg_alert_next_time);
		dlg_other_phone_need_connect = (TextView) childView.findViewById(R.id.dlg_need_connect);
		dlg_open_wifi_tv = (TextView) childView.findViewById(R.id.dlg_open_wifi);
		dlg_go_to_sys_settings_tv = (TextView) childView.findViewById(R.id.dlg_go_to_sys_settings);
		connect_other_phone_title = (TextView) childView.findViewById(R.id.dlg_connect_otherphone_title);
		dlg_btn_i_know = (Button) childView.findViewById(R.id.dlg_i_know);
		dlg_alert_next_time_cb.setChecked(!AppPreferences.isNeedShowAlertWhenConnectOtherPhone(getContext()));
		AppPreferences.setNeedShowAlertWhenConnectOtherPhone(getContext(), !dlg_alert_next_time_cb.isChecked());
		dlg_btn_i_know.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unchecked box stores true, so the dialog shows again after the next iPhone or
				// WP creation; a checked box stores false. The dialog then scales out.
				boolean is_dismiss = !dlg_alert_next_time_cb.isChecked();
				AppPreferences.setNeedShowAlertWhenConnectOtherPhone(getContext(), is_dismiss);
				otherPhonedialogAnimOut();
			}
		});
	}

	/**
	 * Steps one level back: OPEN to NORMAL, CREATE_OR_JOIN to OPEN, CREATE_SUCCESS to
	 * CREATE_HIDDEN, and CREATE_FAILED or SCANNING to OPEN. Other states such as CREATING, JOINING
	 * or CONNECT_SUCCESS are left as they are. Nothing happens while the other-phone dialog is
	 * visible, so that dialog has to be closed with its own button.
	 */
	public void backClicked() {
		if (other_phone_dialog != null && other_phone_dialog.getVisibility() == View.VISIBLE) {
			return;
		}
		// The alert text is hidden even when the busy flag then blocks the transition.
		connect_other_phone_alert_tv.setVisibility(INVISIBLE);
		Logger.log(TAG, "isStateChangeRunning ="+isStateChangeRunning());
		if (isStateChangeRunning()) {
			return;
		} else {
			if (current_state == DIALOG_STATE.OPEN) {
				setState(DIALOG_STATE.NORMAL);
			} else if (current_state == DIALOG_STATE.CREATE_OR_JOIN) {
				setState(DIALOG_STATE.OPEN);
			} else if (current_state == DIALOG_STATE.CREATE_SUCCESS) {
				setState(DIALOG_STATE.CREATE_HIDDEN);
			}else if(current_state == DIALOG_STATE.CREATE_FAILED){
				setState(DIALOG_STATE.OPEN);
			}else if(current_state == DIALOG_STATE.SCANNING){
				setState(DIALOG_STATE.OPEN);
			}else
				return;
		}
	}
	/**
	 * Runs from setState after current_state is updated. In the resting states CONNECT_SUCCESS,
	 * NORMAL and CREATE_HIDDEN, touches on the child pass through to its content. In every other
	 * state the listener consumes all touches, and each finger-up acts as backClicked, so tapping
	 * an empty area steps back.
	 */
	private void blankAreaClick() {
		if (current_state == DIALOG_STATE.CONNECT_SUCCESS || current_state == DIALOG_STATE.NORMAL|| current_state == DIALOG_STATE.CREATE_HIDDEN) {
			childView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		} else {
			childView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						backClicked();
					}
					return true;
				}
			});
		}
	}

	/**
	 * 初始状态闲置,按下加号
	 */
	private void normal2Open() {
		// The busy flag raised by setState stays set until the menu's AnimListener reports that
		// open(true) has finished.
		connetc_menu.open(true);
		connetc_menu.visibleMenu();
	}

	/**
	 *链接成功 到闲置 初始化状态
	 */

	private void connectSuccess2Normal() {
		// This view also receives its own type-2 post. The handler calls setState(NORMAL), which
		// returns at once because current_state is already NORMAL by this point.
		EventBus.getDefault().post(new ConnectStateEvent(2));
		showAddBtn();
		setIsStateChangeRunning(false);
	}
	/**
	 * 链接成功 到 创建状态
	 */

	private void connectSuccess2CreateHidden() {
		// Posted with true as the last argument, the same as the CREATE_SUCCESS to CREATE_HIDDEN
		// path; the first success notice in creating2CreateSuccess uses false.
		dismissAddBtn();
		EventBus.getDefault().post(new ConnectStateEvent(1,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),true));

		setIsStateChangeRunning(false);
	}


	/**
	 * Shrinks and fades creating_group over 300 ms, then hides it and reopens the menu children
	 * without animation. The busy flag is cleared in the callback and again by the AnimatorAdapter
	 * base.
	 */
	private void backFromCreatFailed() {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(300);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator arg0) {
				creating_group.setVisibility(View.INVISIBLE);
				connetc_menu.open(false);
				connetc_menu.visibleChild();
				setIsStateChangeRunning(false);
			}
		});
		set.start();
	}

	/**
	 * Used when a created hotspot is hidden rather than torn down: creating_group collapses over
	 * 300 ms and the menu closes without animation, while the hotspot itself is not touched.
	 */
	private void backFromCreatSuccess() {
		goneCreatingTv();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(300);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator arg0) {
				setIsStateChangeRunning(false);
				creating_group.setVisibility(View.INVISIBLE);
				connetc_menu.close(false);
			}

		});
		set.start();
	}

	/**
	 * open状态到创建
	 */
	private void open2Creating() {
		// Handles only the iPhone and WP types; Android creation reaches CREATING through
		// CREATE_OR_JOIN or straight from NORMAL.
		if(curt_create_type==CREATE_TYPE.TYPE_IPHONE) CreateIphone();
		if(curt_create_type==CREATE_TYPE.TYPE_WP) CreateWinPhone();
	}

	/**
	 * Hides the menu, then grows creating_group from zero to full size over 500 ms. Only once it
	 * is fully shown does it switch to iPhone mode and ask ApManager to create the hotspot.
	 */
	private void CreateIphone() {
		connetc_menu.hideChild();
		dismissAddBtn();
		creating_group.clearAnimation();
		creating_group.restoreColor();
		creating_group.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 0.0f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 0.0f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				creating_group.iPhoneCreating();
				doCreateAp();
			}
		});
		set.start();
	
	}
	
	/**
	 * Same sequence as the iPhone path, ending in WP mode; it does not call clearAnimation on
	 * creating_group first.
	 */
	private void CreateWinPhone() {
		connetc_menu.hideChild();
		dismissAddBtn();
		creating_group.restoreColor();
		creating_group.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 0.0f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 0.0f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				creating_group.wpCreating();
				doCreateAp();
			}
		});
		set.start();
	
	}

	/**
	 * open 到 创建或加入
	 */
	private void open2CreateOrJoin() {
		connetc_menu.hideChild();
		dismissAddBtn();
		// Subtracts the dialog's top from the Android button's Y to get the point in android_dlg's
		// own coordinates. Example: a button at Y 900 with the dialog top at 300 gives 600, so the
		// reveal starts at the button.
		android_dlg.setPointXY(connetc_menu.getAndroid_X(), connetc_menu.getAndroid_Y() - android_dlg.getTop());
		android_dlg.show();
	}

	private void createAndroidGroup() {
		// Anchors the dialog at the centre of the create button: left plus half the width, e.g. 40
		// + 200 / 2 = 140.
		int pointX = create.getLeft() + create.getWidth() / 2;
		int pointY = create.getTop() + create.getHeight() / 2;
		android_dlg.setPointXY(pointX, pointY);
		creating_group.restoreColor();
		creating_group.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 0.0f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 0.0f, 1.0f);
		// Cross-fade: creating_group grows in while android_dlg fades out, both over 500 ms.
		// Hotspot creation starts and the dialog is hidden only when both have finished.
		ObjectAnimator dlg_alpha = ObjectAnimator.ofFloat(android_dlg, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha, dlg_alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				creating_group.androidCreating();
				doCreateAp();
				android_dlg.setVisibility(View.INVISIBLE);
			}
		});
		set.start();
	}

	/**
	 * Runs when a peer connects to the created hotspot: creating_group collapses over 500 ms, then
	 * the menu background is hidden and the scan list emptied.
	 */
	public void CreatejoinSuccess() {
		creating_group.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {

			@Override
			public void doOnAnimationEnd(Animator arg0) {
				creating_group.setVisibility(View.INVISIBLE);
				connetc_menu.invisibleBackground();
				scan_list.clear();
			}
		});
		set.start();
	}

	/**
	 * Runs from the connectSuccess callback after a join: the search wheel collapses, and the scan
	 * list is cleared both before and after the animation.
	 */
	public void SreachJoinSuccess() {
		search_group.setVisibility(View.VISIBLE);
		scan_list.clear();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(search_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(search_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(search_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {

			@Override
			public void doOnAnimationEnd(Animator arg0) {
				search_group.setVisibility(View.INVISIBLE);
				connetc_menu.invisibleBackground();
				scan_list.clear();
			}
		});
		set.start();
	}


	/**
	 * The scan request goes out only after the wheel has grown in and the dialog has faded. The
	 * state is already SCANNING by then, so the ScanApEvent handler accepts the results.
	 */
	private void startScan() {
		search_group.setVisibility(View.VISIBLE);
		search_group.setBackround(R.drawable.search_normal_rect_background);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(search_group, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(search_group, "scaleY", 0.0f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(search_group, "alpha", 0.0f, 1.0f);
		ObjectAnimator dlg_alpha = ObjectAnimator.ofFloat(android_dlg, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha, dlg_alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				doScanAp();
				search_group.spin();
				android_dlg.setVisibility(View.INVISIBLE);
			}
		});
		set.start();
	}

	/**
	 * Must be called before any create, join or scan, and before join-failure or friends events,
	 * because those paths dereference apManager.
	 */
	public void init(ApManager manager) {
		apManager=manager;
	}

	/** dialog 的状态 */
	enum DIALOG_STATE {
		/**
		 * Only the pairs listed in handleState have transition code. JOIN_FAILED and SCAN_STOPPED
		 * are pass-through states: entering either one calls setState(OPEN) at once.
		 */
		NORMAL, OPEN, CREATE_OR_JOIN, CREATING, CREATE_SUCCESS, CREATE_FAILED, CREATE_HIDDEN, SCANNING, SCAN_STOPPED, JOINING, JOIN_FAILED, CONNECT_SUCCESS
	}
	enum CREATE_TYPE{
		TYPE_ANDROID,
		TYPE_IPHONE,
		TYPE_WP
	}

	/**
	 * Every change and read of the flag is logged, which helps trace a transition that leaves it
	 * stuck at true.
	 */
	public void setIsStateChangeRunning(boolean isRunning){
		Logger.log(TAG,"set state change running ="+isRunning);
		this.isStateChangeRunning=isRunning;
	}
	public boolean isStateChangeRunning(){
		Logger.log(TAG,"get state running ="+isStateChangeRunning);
		return this.isStateChangeRunning;
	}
	/**
	 * First hides the alert text and the created title, then runs the one method that matches the
	 * pair. Returning false for an unlisted pair makes setState clear the busy flag at once; for
	 * example, NORMAL to SCANNING stores the state with no animation. A true return leaves
	 * clearing the flag to that method, its animation end or a view listener.
	 */
	private boolean handleState(DIALOG_STATE old, DIALOG_STATE newState) {
		connect_other_phone_alert_tv.setVisibility(View.INVISIBLE);
		goneCreatingTv();
		boolean setRunFlag = true;
		if (old == DIALOG_STATE.NORMAL && newState == DIALOG_STATE.OPEN) {
			normal2Open();
		} else if (old == DIALOG_STATE.NORMAL && newState == DIALOG_STATE.CREATING) {
			normal2Creating();
		} else if (old == DIALOG_STATE.OPEN && newState == DIALOG_STATE.NORMAL) {
			open2Normal();
		} else if (old == DIALOG_STATE.OPEN && newState == DIALOG_STATE.CREATE_OR_JOIN) {
			open2CreateOrJoin();
		} else if (old == DIALOG_STATE.OPEN && newState == DIALOG_STATE.CREATING) {
			open2Creating();
		} else if (old == DIALOG_STATE.CREATE_OR_JOIN && newState == DIALOG_STATE.CREATING) {
			createOrJoin2Creating();
		} else if (old == DIALOG_STATE.CREATE_OR_JOIN && newState == DIALOG_STATE.OPEN) {
			createOrJoin2Open();
		} else if (old == DIALOG_STATE.CREATE_OR_JOIN && newState == DIALOG_STATE.SCANNING) {
			createOrJoin2Scanning();
		}else if (old == DIALOG_STATE.CREATING && newState == DIALOG_STATE.CREATE_SUCCESS) {
			creating2CreateSuccess();
		} else if (old == DIALOG_STATE.CREATE_SUCCESS && newState == DIALOG_STATE.OPEN) {
			createSuccess2Open();
		}else if (old == DIALOG_STATE.CREATING && newState == DIALOG_STATE.CREATE_FAILED) {
			creating2CreateFailed();
		} else if (old == DIALOG_STATE.CREATE_SUCCESS && newState == DIALOG_STATE.CONNECT_SUCCESS) {
			createSuccess2ConnectSuccess();
		} else if (old == DIALOG_STATE.CREATE_SUCCESS && newState == DIALOG_STATE.CREATE_HIDDEN) {
			createSuccess2CreateHidden();
		} else if (old == DIALOG_STATE.CREATE_FAILED && newState == DIALOG_STATE.OPEN) {
			createFailed2Open();
		} else if (old == DIALOG_STATE.SCANNING && newState == DIALOG_STATE.OPEN) {
			scanning2Open();
		} else if (old == DIALOG_STATE.SCANNING && newState ==DIALOG_STATE.SCAN_STOPPED) {
			scanning2ScanStopped();
		} else if (old == DIALOG_STATE.SCANNING && newState == DIALOG_STATE.JOINING) {
			scanning2Joining();
		}else if (old == DIALOG_STATE.SCAN_STOPPED && newState == DIALOG_STATE.OPEN) {
			scanStopped2Open();
		} else if (old == DIALOG_STATE.CONNECT_SUCCESS&& newState == DIALOG_STATE.CREATE_HIDDEN) {
			connectSuccess2CreateHidden();
		} else if (old == DIALOG_STATE.CONNECT_SUCCESS&& newState == DIALOG_STATE.NORMAL) {
			connectSuccess2Normal();
		}else if (old == DIALOG_STATE.JOINING&& newState == DIALOG_STATE.CONNECT_SUCCESS) {
			joining2ConnectSuccess();
		}else if (old == DIALOG_STATE.CREATE_HIDDEN&& newState == DIALOG_STATE.CONNECT_SUCCESS) {
			createHidden2ConnectSuccess();
		}else if (old == DIALOG_STATE.JOINING&& newState == DIALOG_STATE.JOIN_FAILED) {
			joining2JoinFailed();
		}else if (old == DIALOG_STATE.JOIN_FAILED&& newState == DIALOG_STATE.OPEN) {
			joinFailed2Open();
		}else if (old == DIALOG_STATE.CREATE_HIDDEN&& newState == DIALOG_STATE.NORMAL) {
			createHidden2Normal();
		}
		else
		{
			setRunFlag = false;// 未处理的状态切换，置为false 
		}
		return setRunFlag;
	}
	
	/**
	 * Same effect as connectSuccess2Normal; this view's own type-2 handler finds the state already
	 * NORMAL and does nothing.
	 */
	private void createHidden2Normal() {
		EventBus.getDefault().post(new ConnectStateEvent(2));
		showAddBtn();
		setIsStateChangeRunning(false);
	}
	
	/**
	 * Can also be called outside setState. It raises the busy flag itself and lowers it in the
	 * menu's hide callback, so back and menu taps are ignored until the menu has finished hiding.
	 */
	public void dismissAddBtn() {
		Logger.log(TAG,"start dismissAddBtn set running true");
		setIsStateChangeRunning(true);
		connetc_menu.invisibleMenu(new Runnable() {
			
			@Override
			public void run() {
				setIsStateChangeRunning(false);
				Logger.log(TAG,"end  dismissAddBtn  set running false");
			}
		});
	}
	private void scanStopped2Open() {
		showAddBtn();
		backFromScan();
	}

	/**
	 * Reached when a TobeSendListManagerEvent reports unfinished tasks while NORMAL. It forces
	 * TYPE_ANDROID, skips the menu steps and goes straight to creating a hotspot.
	 */
	private void normal2Creating() {
		curt_create_type=CREATE_TYPE.TYPE_ANDROID;
		connetc_menu.startBackageroundAnmi();
		connetc_menu.invisibleMenu();
		creating_group.clearAnimation();
		creating_group.restoreColor();
		creating_group.setVisibility(View.VISIBLE);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 0.0f, 1.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 0.0f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				creating_group.androidCreating();
				doCreateAp();
			}
		});
		set.start();
	}

	private void open2Normal() {
		connetc_menu.close(true);
	}

  	private void createOrJoin2Creating() {
		createAndroidGroup();
	}

	/**
	 * Dismisses the dialog and restores the menu; android_dlg's onAnimDismissEnd clears the busy
	 * flag.
	 */
	private void createOrJoin2Open() {
		android_dlg.dismiss();
		connetc_menu.visibleChild();
		connetc_menu.visibleMenu();
	}

	private void createOrJoin2Scanning() {
		startScan();
	}



	/**
	 * For Android, starts the 15-second title timer. For iPhone and WP, shows the alert text and,
	 * if the preference asks for it, opens the setup dialog explaining how the other device joins.
	 */
	private void creating2CreateSuccess() {
		creating_group.creatSuccess();
		EventBus.getDefault().post(new ConnectStateEvent(1,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),false));
		if (curt_create_type == CREATE_TYPE.TYPE_ANDROID) {
			startCreateAndroidSuccessTimer();
		} else {
			connect_other_phone_alert_tv.setVisibility(View.VISIBLE);
			if (AppPreferences.isNeedShowAlertWhenConnectOtherPhone(getContext())) {
				showConnectOtherPhoneDialog();
			}
		}
	}

	private void creating2CreateFailed() {
		// Clears the flag before creatFailure, so a back tap can move CREATE_FAILED to OPEN right
		// away.
		setIsStateChangeRunning(false);
		creating_group.creatFailure();
	}

	private void createSuccess2Open() {
		createToOpen();
		showAddBtn();
	}

	private void createToOpen() {
		creating_group.setVisibility(View.VISIBLE);
		scan_list.clear();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				creating_group.setVisibility(View.INVISIBLE);
				connetc_menu.visibleChild();
				connetc_menu.visibleMenu();
			}
		});
		set.start();
		// Runs right after the collapse starts, not when it ends, so the next creation defaults to
		// Android unless the iPhone or WP button sets another type.
		curt_create_type=CREATE_TYPE.TYPE_ANDROID;
	}

	/**
	 * Two-phase pulse: after a 500 ms delay, creating_group shrinks and fades out over 300 ms,
	 * turns white, then grows back over 300 ms, about 1100 ms in all. Only the first phase uses
	 * AnimatorAdapter, so the busy flag drops as the shrink ends, before the regrow.
	 */
	private void createSuccessAnim() {
		creating_group.showCreatSucess();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(creating_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(creating_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(creating_group, "alpha", 1.0f, 0.0f);
		final AnimatorSet firstAnim = new AnimatorSet();
		firstAnim.playTogether(scaleX, scaleY, alpha);
		firstAnim.setDuration(300);
		firstAnim.addListener(new AnimatorAdapter() {

			@Override
			public void doOnAnimationEnd(Animator arg0) {
				creating_group.setColorWhite();
				final ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(creating_group, "scaleX", 0.0f, 1.0f);
				final ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(creating_group, "scaleY", 0.0f, 1.0f);
				final ObjectAnimator alpha2 = ObjectAnimator.ofFloat(creating_group, "alpha", 0.0f, 1.0f);
				final AnimatorSet secondAnim= new AnimatorSet();
				secondAnim.playTogether(scaleX2, scaleY2, alpha2);
				secondAnim.setDuration(300);
				secondAnim.start();
			}
		});
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				firstAnim.start();
			}
		}, 500);
		
	}

	/**
	 * A peer joined the created hotspot: creating_group collapses, the other-phone dialog scales
	 * out if it is showing, and ConnectStateEvent type 3 carries the encoded peer type.
	 */
	private void createSuccess2ConnectSuccess() {
		connetc_menu.restoreButton();
		CreatejoinSuccess();
		if(other_phone_dialog!=null&&other_phone_dialog.getVisibility()==View.VISIBLE){
			otherPhonedialogAnimOut();
		}
		EventBus.getDefault().post(new ConnectStateEvent(3,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),true));
	}

	private void createSuccess2CreateHidden() {
		EventBus.getDefault().post(new ConnectStateEvent(1,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),true));
		backFromCreatSuccess();
	}

	private void createFailed2Open() {
		backFromCreatFailed();
		showAddBtn();
	}

	private void scanning2Open() {
		showAddBtn();
		backFromScan();
	}

	/**
	 * The nested setState runs SCAN_STOPPED to OPEN through scanStopped2Open, which collapses the
	 * wheel and brings the menu back.
	 */
	private void scanning2ScanStopped() {
		setState(DIALOG_STATE.OPEN);
	}

	private void scanning2Joining() {
		// No animation here; the scan-list click handler has already stopped the wheel and the
		// scan, so only the flag needs clearing.
		setIsStateChangeRunning(false);
	}

	/**
	 * The wheel shows success, and the menu is restored and then hidden; the flag is cleared by
	 * dismissAddBtn's hide callback.
	 */
	private void joining2ConnectSuccess() {
		search_group.connectSuccess();
		connetc_menu.restoreButton();
		dismissAddBtn();
		EventBus.getDefault().post(new ConnectStateEvent(3,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),true));
	}
	
	private void createHidden2ConnectSuccess(){
		connetc_menu.restoreButton();
		dismissAddBtn();
		EventBus.getDefault().post(new ConnectStateEvent(3,curt_create_type==CREATE_TYPE.TYPE_IPHONE?1:(curt_create_type==CREATE_TYPE.TYPE_WP?2:0),true));
		setIsStateChangeRunning(false);
	}

	private void joining2JoinFailed() {
		setState(DIALOG_STATE.OPEN);
	}
	
	private void joinFailed2Open(){
		showAddBtn();
		backFromScan();
	}

	private void joiningPasswordError() {
	}

	/**
	 * The wheel stops spinning and the list is cleared at once, but stopScanAp runs only when the
	 * 500 ms collapse ends, so results can still arrive during it and are dropped unless the state
	 * is SCANNING.
	 */
	public void backFromScan() {
		search_group.setVisibility(View.VISIBLE);
		search_group.stopSpinning();
		scan_list.clear();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(search_group, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(search_group, "scaleY", 1.0f, 0.0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(search_group, "alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, alpha);
		set.setDuration(500);
		set.addListener(new AnimatorAdapter() {
			@Override
			public void doOnAnimationEnd(Animator aniamtion) {
				stopScanAp();
				search_group.setVisibility(View.INVISIBLE);
				connetc_menu.visibleChild();
				connetc_menu.visibleMenu();
			}
		});
		set.start();
	}

	public void goneCreatingTv() {
		created_title_tv.setVisibility(GONE);
	}

	/**
	 * After 15 seconds, shows the created title only if the state is still CREATE_SUCCESS for an
	 * Android hotspot. Any transition in between also hides the title in handleState, so a stale
	 * runnable changes nothing.
	 */
	private void startCreateAndroidSuccessTimer() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (current_state == DIALOG_STATE.CREATE_SUCCESS
						&& curt_create_type == CREATE_TYPE.TYPE_ANDROID) {

					created_title_tv.setVisibility(View.VISIBLE);
				}
			}
		}, 15000);
	}
	
	/**
	 * Reports whether the menu is open; the ScanApEvent handler uses it to decide whether an empty
	 * finished scan returns to OPEN.
	 */
	public boolean isShowing(){
		return connetc_menu.isOpened();
	}

	final void doCreateAp() {
		// Request code 1 is the value the CreateApEvent handler filters on; the password comes
		// from stored preferences and the timeout from creating_group.
		apManager.createAp(ApNameProtocol.buildApName("GMA"), AppPreferences.getPwdContent(getContext()),
				creating_group.getTimeout(), 1);
	}

	final void doJoinAp(ApInfo info, String password) {
		// The local IP is derived from the network's netmask by ApNameProtocol.generateIp. The
		// wheel then switches to connecting mode, and the outcome arrives as a JoinApEvent.
		apManager.joinAp(info.getSsid(), info.getGateway(), password, ApNameProtocol.generateIp(info.getNetmask()));
		search_group.connecting(false);
	}

	final void doScanAp() {
		// Results arrive as ScanApEvent and are shown only while the state is SCANNING.
		apManager.startScan(new ScanApRequest(), 30000L);
	}

	final void stopScanAp() {
		apManager.stopScan();
	}

	public ScanResultItemView getScanList() {
		return scan_list;
	}

	public int scanSize(){
		return scan_list.getCount();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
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
		// Unregistering on detach stops events from driving a detached view; onAttachedToWindow
		// registers again on the next attach.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes touches that reach this layout only while the menu is open, so content below is
		// blocked; otherwise the touch passes on.
		return connetc_menu.isOpened();
	}

	public void setAlphaVisable(View view){
		ViewHelper.setAlpha(view, 1.0f);
	}

	@Override
	public void createSuccess() {
		// Called when creating_group reports a finished creation; plays the shrink, whiten and
		// regrow pulse.
		createSuccessAnim();
	}

	@Override
	public void createTimeOut() {
	}

	@Override
	public void createFailure() {

	}

	@Override
	public void connectSuccess() {
		// Called when search_group reports a finished join; collapses the wheel.
		SreachJoinSuccess();
	}
	@Override
	public void connectTimeOut() {
		
	}
	@Override
	public void connectFailure() {
		
	}

	/**
	 * Type 2 during JOINING is a failed join. Otherwise, if the hotspot is off, a CONNECT_SUCCESS
	 * session drops to NORMAL. Type 1 carries the join result: on success the client waits for the
	 * peer using the wheel's timeout; on failure a wrong-password or generic toast is shown and
	 * JOIN_FAILED passes through to OPEN.
	 */
	public void onEventMainThread(JoinApEvent event) {
		if (!AppConfig.isActive()) {
			return;
		}
		if (event.getType() == 2) {
			if (current_state ==DIALOG_STATE.JOINING) {
				Toast.makeText(getContext(), R.string.ap_connected_fail,
						Toast.LENGTH_LONG).show();
				setState(DIALOG_STATE.JOIN_FAILED);
			} else if (!apManager.isApEnabled()) {
				if (current_state == DIALOG_STATE.CONNECT_SUCCESS) {
					setState(DIALOG_STATE.NORMAL);
				}
			}
		} else if (event.getType() == 1) {
			if (event.isSuccess()) {
				SharekClient.waitForAp(search_group.getTimeout());
			} else {
				if (event.isWrongPassword()) {
					Toast.makeText(getContext(), R.string.error_password,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), R.string.ap_connected_fail,
							Toast.LENGTH_LONG).show();
				}
				setState(DIALOG_STATE.JOIN_FAILED);
			}
		}
	}

	/**
	 * Ignored outside SCANNING. When a scan reports that it has stopped with an empty list while
	 * the menu is open, the state moves to SCAN_STOPPED, which passes through to OPEN.
	 */
	public void onEventMainThread(ScanApEvent event) {
		if (!AppConfig.isActive()) {
			return;
		}
		if (current_state != DIALOG_STATE.SCANNING) {
			return;
		}
		scan_list.updateScanResult(event.getAplist());
		if (isShowing()&&event.isScanStoped()&&scanSize()==0&&current_state == DIALOG_STATE.SCANNING) {
				setState(DIALOG_STATE.SCAN_STOPPED);
		}
	}

	public void onEventMainThread(FriendsInfoEvent event){
		if (!AppConfig.isActive()) {
			return;
		}
		
		setConnectedFriendsAdapter();
	}
	
	/**
	 * Also receives this view's own type-2 posts; setState ignores those when the state is already
	 * NORMAL.
	 */
	public void onEventMainThread(ConnectStateEvent event){
		if(event.getType()==2){
			setState(DIALOG_STATE.NORMAL);
		}
	}
	
	public void onEventMainThread(CreateApEvent event) {
		// Only request code 1, the code used by doCreateAp and recreateAp, is handled. Type 1
		// fails a pending creation. Type 2 tears down: CREATE_SUCCESS goes to OPEN, and
		// CREATE_HIDDEN or CONNECT_SUCCESS go to NORMAL.
		if (!AppConfig.isActive() || event.getRequestCode() != 1) {
			return;
		}
		if (event.getType() == 1) {
			if (current_state == DIALOG_STATE.CREATING) {
				setState(DIALOG_STATE.CREATE_FAILED);
			}
		} else if (event.getType() == 0) {
			// An AP whose SSID and IP fail checkAndSaveCode is not accepted. It is rebuilt with a new
			// name, the same password, timeout and request code, and the state stays CREATING.
			if (ApNameProtocol.checkAndSaveCode(event.getSsid(), event.getApIp())) {
				Logger.log(TAG, "create ap success");
				if (current_state == DIALOG_STATE.CREATING) {
					setState(DIALOG_STATE.CREATE_SUCCESS);
				}
			} else {
				apManager.recreateAp(ApNameProtocol.buildApName("GMA"), AppPreferences.getPwdContent(getContext()),
						creating_group.getTimeout(), 1);
			}
		} else if (event.getType() == 2) {
			if (current_state == DIALOG_STATE.CREATE_SUCCESS) {
				setState(DIALOG_STATE.OPEN);
			} else if (current_state == DIALOG_STATE.CREATE_HIDDEN) {
				setState(DIALOG_STATE.NORMAL);
			}else if (current_state == DIALOG_STATE.CONNECT_SUCCESS) {
				setState(DIALOG_STATE.NORMAL);
			}
		}
	}
	
	public void onEventMainThread(FragmentChangeEvent event){
		// Only fragment id 0 counts as isOnXenderUi; any other id hides the menu.
		isOnXenderUi=event.getCurrrentFragmentId()==0;
        if(isOnXenderUi)
        {
            showAddBtn();
        }else{
            dismissAddBtn();
        }
	}
	public void onEventMainThread(SelectedCountEvent event){
        resSelectedCount=event.getCount();
		// A non-zero selection hides the menu only from NORMAL. A zero count calls showAddBtn,
		// which still checks the state, fragment and delete-mode conditions.
		if(event.getCount()>0){
			if(current_state==DIALOG_STATE.NORMAL){
				dismissAddBtn();
			}
		}else{
			showAddBtn();
		}
	}
	public void onEventMainThread(TobeSendListManagerEvent event){
		// Pending transfers while idle start Android hotspot creation automatically through
		// normal2Creating.
		if(event.getUnfinishedTasks()>0)
		{
			if(current_state==DIALOG_STATE.NORMAL){
				setState(DIALOG_STATE.CREATING);
			}
		}
	}
	public void onEventMainThread(DeleteActionBarEvent event){
		// Entering delete mode hides the menu; leaving it calls showAddBtn, which checks the other
		// conditions too.
		isHistoryOnDeleteModel=event.isShow();
		if(event.isShow()){
			dismissAddBtn();
		}else{
			showAddBtn();
		}
	}

	public void showAddBtn() {
        // Shows the menu only when all four hold: NORMAL or OPEN, no selected items, fragment 0
        // current and delete mode off. Example: OPEN with resSelectedCount 2 stays hidden.
        if((current_state==DIALOG_STATE.NORMAL||current_state==DIALOG_STATE.OPEN)&&resSelectedCount<=0&&isOnXenderUi&&!isHistoryOnDeleteModel){
            connetc_menu.visibleMenu();
        }

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

	}


	/**
	 * @return the child view hosted by this frame layout
	 */
	public <T extends View> T getChildView() {
		// The cast is unchecked: the caller picks T, and a wrong T fails with ClassCastException
		// where the result is used.
		return (T) childView;
	}
	
	/**
	 * With zero registered phones, an enabled hotspot hides a CREATE_SUCCESS or CONNECT_SUCCESS
	 * session as CREATE_HIDDEN, and a disabled one resets to NORMAL. With at least one phone,
	 * CREATE_SUCCESS, JOINING or CREATE_HIDDEN become CONNECT_SUCCESS, and the completion sound
	 * plays on every such event.
	 */
	private void setConnectedFriendsAdapter(){
		int count=PhoneRegistry.getInstance().size();
		if(count==0) {
			if (apManager.isApEnabled()) {
				if (current_state == DIALOG_STATE.CREATE_SUCCESS
						|| current_state == DIALOG_STATE.CONNECT_SUCCESS) {
					setState(DIALOG_STATE.CREATE_HIDDEN);
				}
			}
			else {
                Logger.log(TAG,"change state to normal 2");
				setState(DIALOG_STATE.NORMAL);
			}
			return;
		}
		
		if(current_state==DIALOG_STATE.CREATE_SUCCESS||current_state==DIALOG_STATE.JOINING||current_state==DIALOG_STATE.CREATE_HIDDEN){
			setState(DIALOG_STATE.CONNECT_SUCCESS);
		}
		SoundPlayer.getInstance().playSound(getContext(), R.raw.loadcomplete);
		
	}
	  /**
    *
    *	把state的2个enum 对应到同一个状态机 
    * @param newState
    */
	private void mappingState(DIALOG_STATE newState){
		// Any other target state leaves ConnectState unchanged.
		if(newState==DIALOG_STATE.NORMAL){
			ConnectState.setCurrentState(ConnectState.STATE.STATE_NORMAL);
		}else if(newState==DIALOG_STATE.CREATE_HIDDEN||newState==DIALOG_STATE.CREATE_SUCCESS){
			ConnectState.setCurrentState(ConnectState.STATE.STATE_CREATED);
		}else if(newState==DIALOG_STATE.CONNECT_SUCCESS){
			ConnectState.setCurrentState(ConnectState.STATE.STATE_CONNECTED);
		}
	}
	/**设置动画状态*/
	final void setState(DIALOG_STATE newState) {
		// Setting the current state again returns at once with no side effects. current_state is
		// updated before handleState, so nested setState calls from pass-through states and
		// main-thread EventBus handlers reached from posts inside a transition see the new state;
		// blankAreaClick reads it as well.
		Logger.log(TAG, "set dialog state old ="+current_state+",and new ="+newState);
		if(current_state==newState)
			return;
		DIALOG_STATE old = current_state;
		mappingState(newState);
		current_state = newState;
		blankAreaClick();
		setIsStateChangeRunning(true);
		if(!handleState(old, newState)){
			setIsStateChangeRunning(false);
		}
	}
	
	final void showConnectOtherPhoneDialog() {
		// Does nothing for TYPE_ANDROID. For iPhone or WP it sets the title and tips; when a Wi-Fi
		// SSID is connected, the open-Wi-Fi tip includes that name coloured in the theme colour,
		// and with no SSID the previous text stays.
		if (curt_create_type != CREATE_TYPE.TYPE_ANDROID) {
			if (curt_create_type == CREATE_TYPE.TYPE_IPHONE) {
				connect_other_phone_title.setText(R.string.ios_connect_apple_device);
				dlg_go_to_sys_settings_tv.setText(R.string.ios_connect_tips_settings_wifi);
				dlg_other_phone_need_connect.setText(R.string.iphone_connect_tips);
			}else if(curt_create_type == CREATE_TYPE.TYPE_WP){
				connect_other_phone_title.setText(R.string.wp_connect_apple_device);
				dlg_go_to_sys_settings_tv.setText(R.string.wp_connect_tips_settings_wifi);
				dlg_other_phone_need_connect.setText(R.string.wp_connect_tips);
			}

			String connectedWifi = NetworkUtils.getConnectedSsid(getContext());
			if (!TextUtils.isEmpty(connectedWifi)) {
				String str = String.format(getResources().getString(R.string.open_wifi_tip), connectedWifi);
				dlg_open_wifi_tv.setText(SpanUtils.colorKeywords(getResources().getColor(R.color.common_theme_color), str, new String[]{connectedWifi}));
			}
			otherPhonedialogAnimIn();
		}

	}
	
	/**
	 * The pivot is the centre of the alert text relative to the dialog's top-left corner. Example:
	 * text left 100 and width 200 with dialog left 20 gives pivot X 100 + 100 - 20 = 180, so the
	 * dialog seems to grow out of the text.
	 */
	private void otherPhonedialogAnimIn(){
		if(dismissScaleAnimation!=null)dismissScaleAnimation.cancel();
		int alert_tvX = connect_other_phone_alert_tv.getLeft();
		int alert_tvCenterX = alert_tvX + connect_other_phone_alert_tv.getWidth() / 2;
		int alert_tvY = connect_other_phone_alert_tv.getTop();
		int alert_tvCenterY = alert_tvY + connect_other_phone_alert_tv.getHeight() / 2;

		int dialogLeft = other_phone_dialog.getLeft();
		int dialogTop = other_phone_dialog.getTop();
		other_phone_dialog.setVisibility(View.VISIBLE);

		// scale out from the center of the alert text
		showScaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.ABSOLUTE,
				alert_tvCenterX - dialogLeft, Animation.ABSOLUTE, alert_tvCenterY - dialogTop);
		showScaleAnimation.setDuration(500);
		showScaleAnimation.setInterpolator(new AccelerateInterpolator());
		other_phone_dialog.startAnimation(showScaleAnimation);
	}
	/**
	 * Shrinks back toward the same pivot. A view Animation without fillAfter draws the view at
	 * full size again once it ends, so the end listener sets INVISIBLE to keep it hidden.
	 */
	final void otherPhonedialogAnimOut(){
		if(showScaleAnimation!=null)showScaleAnimation.cancel();
		int alert_tvX = connect_other_phone_alert_tv.getLeft();
		int alert_tvCenterX = alert_tvX + connect_other_phone_alert_tv.getWidth() / 2;
		int alert_tvY = connect_other_phone_alert_tv.getTop();
		int alert_tvCenterY = alert_tvY + connect_other_phone_alert_tv.getHeight() / 2;

		int dialogLeft = other_phone_dialog.getLeft();
		int dialogTop = other_phone_dialog.getTop();
		
		dismissScaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.ABSOLUTE,
				alert_tvCenterX - dialogLeft, Animation.ABSOLUTE, alert_tvCenterY - dialogTop);
		dismissScaleAnimation.setDuration(500);
		other_phone_dialog.startAnimation(dismissScaleAnimation);
		dismissScaleAnimation.setInterpolator(new AccelerateInterpolator());
		dismissScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				other_phone_dialog.setVisibility(View.INVISIBLE);
			}
		});
	}

	/** Clears the state-change flag once the animation has ended. */
	public abstract class AnimatorAdapter extends AnimatorListenerAdapter{

		/**
		 * Subclasses put their end-of-animation work here; onAnimationEnd is final, so none of
		 * them can skip the flag reset.
		 */
		public abstract void doOnAnimationEnd(Animator arg0);

		@Override
		public final void onAnimationEnd(Animator animation) {
			// The finally block clears the busy flag even if the subclass callback throws. It runs
			// after that callback, so it overrides any flag value the callback set; for example,
			// CreateIphone's callback starts creation, and then the flag drops.
			try {
				doOnAnimationEnd(animation);
			}finally{
				setIsStateChangeRunning(false);
			}
		}
	}
}
