/*
 * Shows a full-screen overlay that grows a colored circle out of the floating add button. From it
 * the user creates a Wi-Fi hotspot, or scans for one and joins it, through ApManager. Every
 * transition reads and writes the shared ConnectState. An animated transition usually parks the
 * state at STATE_ANIM_RUNNING and settles on a stable state through stateChange when it ends.
 * Results from ApManager and peer registration arrive as EventBus events on the main thread, and
 * switchToState maps them onto states. Each transition has an animated branch and an immediate
 * layout branch, chosen by the needAnim preference read at construction.
 */
package com.lorbeto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.ApInfo;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.R;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.JoinApEvent;
import com.lorbeto.core.ap.ScanApEvent;
import com.lorbeto.core.ap.ScanApRequest;
import com.lorbeto.core.ap.ApManager;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.SpanUtils;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.event.FragmentChangeEvent;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.views.ConnectState.STATE;
import com.lorbeto.views.bottombar.DeleteActionBarEvent;
import com.lorbeto.views.materialdesign.dialog.DialogAction;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * The view hosts exactly one inflated child layout, which addView enforces. It listens to three
 * TasksCompletedView progress views for connect and create outcomes. Throughout, isShowing (a
 * radius above zero) is the test for whether the overlay is open.
 */
public class ConnectionDialog extends FrameLayout implements TasksCompletedView.OnConnectOrCreateStateChangeListener{
	private static final String TAG = "ConnectionDialog";
	/**
	 * Paint for the expanding circle. Its color follows setRadius and its alpha follows
	 * setBackgroundAlpha during animations.
	 */
	private final Paint mypaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Bounds for rippleBackground, refreshed on every size change.
	 */
	private final Rect bounds = new Rect();
	Context mContext;
	/**
	 * Which kind of hotspot is being created. stateChange resets it to TYPE_ANDROID on
	 * STATE_NORMAL, and both create failure paths reset it too. It picks the progress view, the
	 * labels, the alert dialog and the kind value put in posted ConnectStateEvents: 1 for
	 * TYPE_IPHONE, 2 for TYPE_WP, otherwise 0.
	 */
	CREATE_TYPE current_create_type = CREATE_TYPE.TYPE_ANDROID;
	/**
	 * Current circle radius in pixels. Besides drawing, any value above zero means the overlay
	 * counts as shown, so the non-animated paths set it to 1 or 0 directly.
	 */
	private float radius;
	/**
	 * Radius at which setRadius switches the paint from orange to black. show sets it to half the
	 * final radius.
	 */
	private float changedBoundary;
	/**
	 * Circle center, stored by setPointXY. getLocation sets it to the middle of the add button.
	 */
	private int X = 0;
	private int Y = 0;
	/**
	 * Read once in the constructor from AppPreferences. When false, every transition takes its
	 * immediate branch and setRadius ignores updates.
	 */
	private boolean needAnim = true;
	private boolean isOnXenderUi = true;
	/**
	 * Last value passed to setBackgroundAlpha. It is animated from 255 to 178 on open and back
	 * from 178 to 255 on close.
	 */
	private int backgroundAlpha = 255;
	/**
	 * Mirrors the latest SelectedCountEvent. showAddBtn shows the button only while this is zero
	 * or less.
	 */
	int resSelectedCount = 0;
	boolean isHistoryOnDeleteModel = false;
	RelativeLayout create_layout;
	LinearLayout created_title_tv;
	/**
	 * creating_group shows Android creates, other_taks the iPhone and WP creates, and
	 * connecting_view joins; switchToState picks between the first two by current_create_type.
	 */
	TasksCompletedView creating_group;
	private LinearLayout other_phone_dialog;
	View positiveAction;
	EditText passwordInput;
	RelativeLayout join_layout;
	TasksCompletedView other_taks;
	RadarView join_scan;
	FloatWithTextButton create_button;
	FloatWithTextButton join_button;
	/**
	 * The most recent radius animator, kept so the next open or close can cancel it before
	 * starting its own.
	 */
	private ObjectAnimator hoverAnimator;
	private Drawable rippleBackground;
	private TextView creating_tv;
	private TextView connecting_tv;
	private TextView connect_other_phone_alert_tv;
	private TasksCompletedView connecting_view;
	ScanResultItemView scan_list;
	int progress;
	int tv_start_point;
	/**
	 * Returned from onTouchEvent, so while true the overlay consumes touches that reach it instead
	 * of letting them fall through. stateChange keeps it equal to isShowing.
	 */
	boolean onTouch = false;
	/**
	 * Target translationX when create_layout slides back from the center. createInAnim sets it to
	 * 0, which is the layout's laid-out position.
	 */
	private float great_point;
	/**
	 * Same role as great_point, but for join_layout; scanInAnim sets it to 0.
	 */
	private float scan_point;
	public FloatingActionButton add_btn;
	private View childView;
	int screenWidth;
	int screenHeight;
	private int backround_color;
	/**
	 * Built on first use by showConnectOtherPhoneDialog and reused afterwards, so the OK button's
	 * listener is replaced on each showing.
	 */
	MaterialDialog connectOtherPhoneAlertDialog;
	private int rippleColor;
	ValueAnimator colorAnim;
	MyAnimationUtils myAnimUtils;

	public ConnectionDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		this.mContext = context;
		needAnim = AppPreferences.isEnableAnim(mContext);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ConnectionDialog);
		backround_color = mContext.getResources().getColor(R.color.deep_orange);
		// Circle color comes from styleable index 0, falling back to deep_orange. Index 7 gives
		// the background drawable color, falling back to transparent.
		rippleColor = t.getColor(0, backround_color);
		rippleBackground = new ColorDrawable(t.getColor(7, Color.TRANSPARENT));
		mypaint.setColor(rippleColor);
		// Screen size in pixels, cached once. It feeds the translation that centers a layout
		// horizontally.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		myAnimUtils = new MyAnimationUtils(mContext);
		// Recycled only after both attribute reads above; t must not be read after this point.
		t.recycle();
		// It leaves the bus when detached from its window or on an ExitAppEvent.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already registers, so this guard avoids a second register call, which
		// greenrobot EventBus rejects with an exception. It also re-registers the view after a
		// detach or an ExitAppEvent.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Guarded because an ExitAppEvent may already have unregistered this view.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Immediate counterpart of otherDeviceIn. It pushes the label below the button by the button
	 * height plus the positive_increase dimension and makes the group visible. The button must
	 * already be measured, since getHeight is zero before layout.
	 */
	private void OtherDeviceInWithoutAnim(RelativeLayout rel, MyFloatButton btn,TextView tv) {
		RelativeLayout.LayoutParams tv_param = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		int tv_pos_magin_top = (int) (btn.getHeight()+mContext.getResources().getDimension(R.dimen.positive_increase));
		tv_param.topMargin=tv_pos_magin_top;
		tv_param.bottomMargin=0;
		tv.setLayoutParams(tv_param);
		rel.setVisibility(View.VISIBLE);
		btn.setVisibility(View.VISIBLE);
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the group, then resets the label to a top margin of 0 and a bottom margin of 120
	 * pixels, the position OtherDeviceInWithoutAnim starts from.
	 */
	private void OtherDeviceOutWithoutAnim(RelativeLayout rel, MyFloatButton btn,TextView tv) {
		rel.setVisibility(View.INVISIBLE);
		btn.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams tv_param = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		tv_param.topMargin=0;
		tv_param.bottomMargin=120;
		tv.setLayoutParams(tv_param);
	}
	
	public ScanResultItemView getScanList() {
		return scan_list;
	}

	/**
	 * Called when a scanned AP is picked. It stops the radar and fades the connecting view in over
	 * 500 ms. The state stays STATE_ANIM_RUNNING here, so add-button taps are ignored until
	 * something else moves it on, such as doJoinAp switching to STATE_CONNECTING.
	 */
	final void apIconClicked() {
		stateChange(STATE.STATE_ANIM_RUNNING);
		join_scan.stop();
		connecting_view.setVisibility(View.VISIBLE);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(connecting_view,
				"alpha", 0.0f, 1.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(alpha);
		animatorSet.setDuration(500);
		animatorSet.start();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The background drawable spans from the circle center to the bottom-right corner. X and Y
		// hold whatever setPointXY last stored, which is 0 before the first open.
		bounds.set(this.X, this.Y, w, h);
		this.rippleBackground.setBounds(bounds);
	}

	/**
	 * Order matters: the background drawable, then the circle, then super.draw, so the child
	 * layout is painted on top of the circle. setWillNotDraw(false) in the constructor is what
	 * makes a FrameLayout run this.
	 */
	@Override
	public void draw(Canvas canvas) {
		this.rippleBackground.draw(canvas);
		canvas.drawCircle(this.X, this.Y, this.radius, this.mypaint);
		Logger.d("radius", "radius is " + this.radius);

		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning the flag instead of calling super makes the whole overlay swallow touches
		// while it is open.
		return this.onTouch;
	}

	private float getRadius() {
		return this.radius;
	}

	/**
	 * The "radius" ObjectAnimators call this setter by name, so it must stay setRadius. With
	 * show's numbers, X=300 and Y=400 give a final radius of 500 and a boundary of 250. Frames up
	 * to 250 draw orange rgb(255, 87, 34) and later frames draw black. When needAnim is false the
	 * call is ignored.
	 */
	public void setRadius(float radius) {
		if (!needAnim)
			return;
		this.radius = radius;
		if (radius > changedBoundary)
			mypaint.setColor(Color.rgb(0, 0, 0));
		else
			mypaint.setColor(Color.rgb(255, 87, 34));
		Logger.d("radius", "setRadius " + radius);
		invalidate();
	}

	/**
	 * Only stores the center; the next draw uses it.
	 */
	public void setPointXY(int viewX, int viewY) {
		this.X = viewX;
		this.Y = viewY;
	}

	/**
	 * The single open/closed test for the overlay. The non-animated paths flip it by setting
	 * radius to 1 or 0.
	 */
	public boolean isShowing() {
		return this.getRadius() > 0;
	}

	public int getBackgroundAlpha() {
		return backgroundAlpha;
	}

	/**
	 * The "backgroundAlpha" ObjectAnimators call this by name, so the name must match. It changes
	 * only the circle paint's alpha, not the view background.
	 */
	public void setBackgroundAlpha(int backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
		this.mypaint.setAlpha(backgroundAlpha);
		this.invalidate();
	}

	/**
	 * Opens the overlay. Callers set the circle center first (addButtonClicked calls getLocation),
	 * because the final radius is the distance from that center to the view's top-left corner.
	 */
	public void show() {
		if (!needAnim) {
			// Immediate branch: a translucent black background stands in for the circle, and
			// radius 1 marks the overlay as shown.
			setBackgroundColor(Color.argb(178, 0, 0, 0));
			radius = 1;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			RelativeLayout.LayoutParams create_tv_params = (RelativeLayout.LayoutParams) create_button
					.getTextView().getLayoutParams();
			// Both labels get the same bottom margin, computed from create_button's measurements:
			// 255 dp, minus the button's bottom edge, minus 8 dp, minus the label height. The
			// views must be laid out, since getTop and getHeight are zero before layout.
			create_tv_params.bottomMargin = DisplayUtils.dpToPx(mContext, 255f)
					- (create_button.getButton().getTop() + create_button.getButton().getHeight())
					- DisplayUtils.dpToPx(mContext, 8f) - create_button.getTextView().getHeight();
			create_button.getTextView().setLayoutParams(create_tv_params);
			RelativeLayout.LayoutParams join_tv_params = (RelativeLayout.LayoutParams) join_button
					.getTextView().getLayoutParams();
			join_tv_params.bottomMargin = DisplayUtils.dpToPx(mContext, 255f)
					- (create_button.getButton().getTop() + create_button.getButton().getHeight())
					- DisplayUtils.dpToPx(mContext, 8f) - create_button.getTextView().getHeight();
			join_button.getTextView().setLayoutParams(join_tv_params);
			create_layout.setVisibility(View.VISIBLE);
			create_button.setVisibility(View.VISIBLE);
			create_button.getButton().setVisibility(View.VISIBLE);
			create_button.getTextView().setVisibility(View.VISIBLE);
			create_button.getButton().setClickable(true);
			join_layout.setVisibility(View.VISIBLE);
			join_button.setVisibility(View.VISIBLE);
			join_button.getButton().setVisibility(View.VISIBLE);
			join_button.getTextView().setVisibility(View.VISIBLE);
			join_button.getButton().setClickable(true);
			connecting_view.setVisibility(View.GONE);
			allOtherDeviceInWithoutAnim();
			stateChange(STATE.STATE_OPEN);
		} else {
			// A radius animation still running would fight the new one over setRadius, so it is
			// cancelled first.
			if (hoverAnimator != null)
				hoverAnimator.cancel();
			// Distance from the center to the origin. For example, X=300 and Y=400 give sqrt(90000
			// + 160000) = 500.
			float maxRadius = (float) Math.sqrt((Math.pow(X, 2) + Math.pow(Y, 2)));
			// the circle changes its color once it has grown past half of its final size
			changedBoundary = 0.5f * maxRadius;
			hoverAnimator = ObjectAnimator.ofFloat(this, "radius", new float[] {
					0, maxRadius });
			ObjectAnimator BackgdAnim = ObjectAnimator.ofInt(this,
					"backgroundAlpha", new int[] { 255, 178 });
			AnimatorSet set = new AnimatorSet();
			set.playTogether(hoverAnimator, BackgdAnim);
			set.setInterpolator(new LinearInterpolator());
			set.setDuration(300);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Buttons are forced to full alpha and scale 1 here because earlier exit
					// animations may have left them at 0.
					create_layout.setVisibility(View.VISIBLE);
					create_button.setVisibility(View.VISIBLE);
					create_button.getButton().setVisibility(View.VISIBLE);
					join_layout.setVisibility(View.VISIBLE);
					join_button.setVisibility(View.VISIBLE);
					join_button.getButton().setVisibility(View.VISIBLE);
					setAlphaVisable(create_button);
					setAlphaVisable(join_button);
					ViewHelper.setScaleX(create_button.getButton(), 1.0f);
					ViewHelper.setScaleY(create_button.getButton(), 1.0f);
					ViewHelper.setScaleX(join_button.getButton(), 1.0f);
					ViewHelper.setScaleY(join_button.getButton(), 1.0f);
					// Reaching STATE_OPEN makes the create and join buttons clickable through
					// setCreateAndJoinButtonClickable.
					stateChange(STATE.STATE_OPEN);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}

	/**
	 * Entry point for the add button. Taps during an animation are dropped. Otherwise the current
	 * ConnectState picks the transition, and each animated branch first moves the state to
	 * STATE_ANIM_RUNNING so a second tap cannot start another one.
	 */
	public void addButtonClicked() {
		if (ConnectState.getCurrentState()==STATE.STATE_ANIM_RUNNING)
			return;
		// Updates the circle center before any branch, so show and dissmiss grow and shrink from
		// the button's current middle.
		this.getLocation(add_btn);
		if (ConnectState.getCurrentState() == STATE.STATE_NORMAL) {
			this.setOnTouch(true);
			stateChange(STATE.STATE_ANIM_RUNNING);
			this.show();
			add_btn.startRotate();
		} else if (ConnectState.getCurrentState() == STATE.STATE_OPEN) {
			stateChange(STATE.STATE_ANIM_RUNNING);
			this.dissmiss(true);
			add_btn.startrebelRotate();
		} else if (ConnectState.getCurrentState() == STATE.STATE_SCANING) {
			// Every scan state leaves through scanOutAnim, which returns join_layout to its side
			// slot and ends in STATE_OPEN. The scan is stopped first.
			stopScanAp();
			stateChange(STATE.STATE_ANIM_RUNNING);
			scanOutAnim(join_layout, join_button);
		} else if (ConnectState.getCurrentState() == STATE.STATE_SCAN_RESULT) {
			stopScanAp();
			stateChange(STATE.STATE_ANIM_RUNNING);
			scan_list.clear();
			scanOutAnim(join_layout, join_button);
		} else if (ConnectState.getCurrentState() == STATE.STATE_SCAN_FAILURE) {
			stopScanAp();
			stateChange(STATE.STATE_ANIM_RUNNING);
			scanOutAnim(join_layout, join_button);
		} else if (ConnectState.getCurrentState() == STATE.STATE_CREATING) {
		} else if (ConnectState.getCurrentState() == STATE.STATE_CREATED) {
			// From STATE_CREATED the overlay closes while the hotspot stays up. STATE_CREATING,
			// STATE_CONNECTING and STATE_CONNECT_FAILURE have empty branches, so taps in those
			// states do nothing.
			stateChange(STATE.STATE_ANIM_RUNNING);
			closeFromCreate();
			add_btn.startrebelRotate();
		} else if (ConnectState.getCurrentState() == STATE.STATE_CREATE_FAILURE) {
			// createToOpen returns to the create/join choice and resets the create type.
			createToOpen();
			
		} else if (ConnectState.getCurrentState() == STATE.STATE_CONNECTING) {
			
		} else if (ConnectState.getCurrentState() == STATE.STATE_CONNECT_FAILURE) {
			
		}
	}

	/**
	 * Closes the overlay but keeps the hotspot. The end state is again STATE_CREATED, but with
	 * radius at 0, isShowing is false, so stateChange dismisses the add button and hides the
	 * other-phone alert text.
	 */
	private void closeFromCreate() {
		if (!needAnim) {
			radius = 0;
			setBackgroundColor(0);
			creating_group.setVisibility(View.INVISIBLE);
			creating_group.setProgress(0);
			other_taks.setVisibility(View.INVISIBLE);
			other_taks.setProgress(0);
			connect_other_phone_alert_tv.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.leftMargin = (int)mContext.getResources().getDimension(R.dimen.postive_create_margin_left);
			create_layout.setLayoutParams(params);
			goneCreatingTv();
			stateChange(STATE.STATE_CREATED);
			// Same event as the one posted in onAnimationEnd below. The middle argument maps the
			// create type to 1, 2 or 0.
			EventBus.getDefault().post(new ConnectStateEvent(1, current_create_type == CREATE_TYPE.TYPE_IPHONE ? 1
					: (current_create_type == CREATE_TYPE.TYPE_WP ? 2 : 0), true));
		} else {
			
			// The animated branch hides the progress views and both button groups at once and
			// relies on the set below for the motion.
			other_taks.setVisibility(View.INVISIBLE);
			connect_other_phone_alert_tv.setVisibility(View.INVISIBLE);

			creating_group.setVisibility(View.INVISIBLE);
			create_layout.setVisibility(View.INVISIBLE);
			create_button.setVisibility(View.INVISIBLE);
			join_button.setVisibility(View.INVISIBLE);
			join_layout.setVisibility(View.INVISIBLE);
			if (hoverAnimator != null)
				hoverAnimator.cancel();
			// Background alpha runs from 47 to 255 while the circle shrinks from its current
			// radius to 0, over the same 500 ms.
			ObjectAnimator BackgdAnim = ObjectAnimator.ofInt(this,
					"backgroundAlpha", new int[] { 47, 255 });
			hoverAnimator = ObjectAnimator.ofFloat(this, "radius", new float[] {
					radius, 0 });
			goneCreatingTv();
			// Moves create_layout from the horizontal center back to great_point. For a 1080 px
			// screen and a 200 px wide layout whose left is 100 px, the start value is 540 - 100 -
			// 100 = 340.
			ObjectAnimator restore = ObjectAnimator
					.ofFloat(create_layout,
							"translationX",
							new float[] {
									(screenWidth / 2 - create_layout.getWidth()
											/ 2 - create_layout.getLeft()),
									great_point });
			ObjectAnimator create_button_anim = ObjectAnimator.ofFloat(
					create_button, "alpha", 0.0f, 1.0f);
			ObjectAnimator join_button_anim = ObjectAnimator.ofFloat(
					join_button, "alpha", 0.0f, 1.0f);
			// Runs the labels' slide and fade-out alongside this set.
			serstoreText(join_button);
			serstoreText(create_button);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(restore, create_button_anim, join_button_anim,
					BackgdAnim, hoverAnimator);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					stateChange(STATE.STATE_CREATED);
					EventBus.getDefault().post(new ConnectStateEvent(1, current_create_type == CREATE_TYPE.TYPE_IPHONE ? 1
							: (current_create_type == CREATE_TYPE.TYPE_WP ? 2
									: 0), true));
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.start();
		}
	}

	
	/**
	 * Fills in the nickname only while the overlay is open, so a hotspot created with the overlay
	 * closed shows no creating text.
	 */
	public void setCreatingTvText() {
		if (isShowing()) {
			creating_tv.setVisibility(View.VISIBLE);
			creating_tv.requestFocus();
			String name = AppPreferences.getNickname();
			creating_tv.setText(name);
		}
	}
	
	/**
	 * Hides the nickname line and the tappable created title together. stateChange calls this for
	 * every state except STATE_CREATED.
	 */
	public void goneCreatingTv() {
		creating_tv.setVisibility(View.GONE);
		created_title_tv.setVisibility(View.GONE);
	}

	/**
	 * Hides the create button and plays the scan-in animation. Only after it ends does the scan
	 * start and the state become STATE_SCANING, which is the state ScanApEvent requires.
	 */
	public void joinButtonClicked() {
		stateChange(STATE.STATE_ANIM_RUNNING);
		hideViewsWhenJoinAp();
		scanInAnim(new Runnable() {
			@Override
			public void run() {
				doScanAp();
				stateChange(STATE.STATE_SCANING);
			}
		});

	}

	@Override
	public void connectSuccess() {
		// A join succeeded: join_layout slides back, dissmiss closes the overlay, and the add
		// button rotates back.
		joinRestore(join_layout);
		add_btn.startrebelRotate();
	}

	@Override
	public void connectFailure() {

	}

	@Override
	public void connectTimeOut() {
		// A timeout that fires after the state has already moved on is ignored.
		if (ConnectState.getCurrentState()==STATE.STATE_CONNECTING)
		{
			switchToState(STATE.STATE_CONNECT_FAILURE);
		}
	}

	@Override
	public void createSuccess() {

	}

	/**
	 * Mirrors createToOpen. For non-Android types with animation it sets STATE_OPEN right away,
	 * where createToOpen leaves STATE_ANIM_RUNNING.
	 */
	@Override
	public void createFailure() {
		stateChange(STATE.STATE_ANIM_RUNNING);
		if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
			GreatOutAnim(create_layout, create_button);
		}else {
			progress = 0;
			other_taks.setProgress(progress);
			other_taks.setVisibility(View.INVISIBLE);
			create_button.setVisibility(View.VISIBLE);
			join_button.setVisibility(View.VISIBLE);
			
			if (needAnim) {
				allOtherDeviceIn();
				stateChange(STATE.STATE_OPEN);
			} else {
				stateChange(STATE.STATE_OPEN);
				allOtherDeviceInWithoutAnim();
			}
		}
		
		// Reset last, so the branches above still see the type that failed.
		current_create_type = CREATE_TYPE.TYPE_ANDROID;
	}

	@Override
	public void createTimeOut() {
		// A late create timeout is ignored once the state has left STATE_CREATING.
		if (ConnectState.getCurrentState()==STATE.STATE_CREATING)
		{
			switchToState(STATE.STATE_CREATE_FAILURE);
		}
	}

	/**
	 * Returns from a failed or pending create to the create/join choice. For TYPE_ANDROID,
	 * GreatOutAnim slides create_layout back and ends in STATE_OPEN. For other types the progress
	 * view is reset and hidden.
	 */
	private void createToOpen()
	{
		if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
			stateChange(STATE.STATE_ANIM_RUNNING);
			GreatOutAnim(create_layout, create_button);
		} else {
			progress = 0;
			other_taks.setProgress(progress);
			other_taks.setVisibility(View.INVISIBLE);
			create_button.setVisibility(View.VISIBLE);
			join_button.setVisibility(View.VISIBLE);
			if (needAnim) {
				stateChange(STATE.STATE_ANIM_RUNNING);
				allOtherDeviceIn();
			} else {
				stateChange(STATE.STATE_OPEN);
				allOtherDeviceInWithoutAnim();
			}

		}
		current_create_type = CREATE_TYPE.TYPE_ANDROID;
	}
	/**
	 * Guarded on STATE_CREATED because the 15 s timer in stateChange may fire after the state has
	 * changed. It cancels the creating view and slides back to STATE_OPEN.
	 */
	public void createdToOpen() {
		if (ConnectState.getCurrentState()==STATE.STATE_CREATED)
		{
			stateChange(STATE.STATE_ANIM_RUNNING);
			creating_group.cancelCreating();
			GreatOutAnim(create_layout, create_button);
			other_taks.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Unchecked cast: the caller's chosen type decides it, and a mismatch fails at the call site
	 * with ClassCastException.
	 */
	public <T extends View> T getChildView() {
		return (T) this.childView;
	}

	/**
	 * Moves create_layout to the screen center and grows creating_group from scale 0 while
	 * create_button fades; r runs at the end. Without animation the layout is re-centred through
	 * layout params and r runs at once. create_layout must be laid out, since its width and left
	 * feed the translation.
	 */
	public void createInAnim(final Runnable r) {

		if (!needAnim) {
			create_button.setVisibility(View.INVISIBLE);
			join_button.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			params.height = (int)(mContext.getResources().getDimension(R.dimen.connect_dialog_center_view_width));
			
			create_layout.setLayoutParams(params);
			create_layout.setVisibility(View.VISIBLE);
			creating_group.setVisibility(View.VISIBLE);
			r.run();
		} else {
			creating_group.setVisibility(View.VISIBLE);
			ObjectAnimator groupScalex = ObjectAnimator.ofFloat(creating_group,
					"scaleX", new float[] { 0.0f, 1.0f });
			ObjectAnimator groupScaley = ObjectAnimator.ofFloat(creating_group,
					"scaleY", new float[] { 0.0f, 1.0f });
			// Resetting great_point to 0 makes the return animations slide the layout back to its
			// laid-out spot.
			great_point = 0;
			ObjectAnimator restore = ObjectAnimator
					.ofFloat(create_layout,
							"translationX",
							new float[] {
									great_point,
									(screenWidth / 2 - create_layout.getWidth()
											/ 2 - create_layout.getLeft()) });
			ObjectAnimator join_button_anim = ObjectAnimator.ofFloat(
					create_button, "alpha", 1.0f, 0.0f);
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(restore, join_button_anim, groupScalex, groupScaley);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					r.run();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
		}
	}

	final void allOtherDeviceIn() {
	}

	private void allOtherDeviceInWithoutAnim() {
	}

	private void allOtherDeviceOut() {
	}

	private void allOtherDeviceOutWithoutAnim() {
	}

	private void connectIPhone() {
	}

	private void connectPc() {
	}

	private void connectWinPhone() {
	}

	/**
	 * Creation starts only once the layout reaches the center, through the runnable. There,
	 * doCreateAp runs, then STATE_CREATING is set, then creating_group.androidCreating is called.
	 */
	public void createButtonClicked() {
		stateChange(STATE.STATE_ANIM_RUNNING);
		hideViewsWhenCreateAp();
		createInAnim(new Runnable() {
			@Override
			public void run() {
				doCreateAp();
				stateChange(STATE.STATE_CREATING);
				creating_group.androidCreating();
			}
		});
	}

	/**
	 * Pops a button in with a 300 ms overshoot fade and scale. If isFirst is set, the end of the
	 * animation chains into a click: isJoin true calls createButtonClicked and false calls
	 * joinButtonClicked.
	 */
	public void createAndJoinBtnAnimIn(FloatWithTextButton ctb,
			final boolean isFirst, final boolean isJoin) {
		MyFloatButton fb = ctb.getButton();
		final TextView createAndjoinText = ctb.getTextView();
		final int createAndjoinText_top_margin = ctb.getMarginTop();
		ctb.setVisibility(View.VISIBLE);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ctb, "alpha", 0.0f,
				1.0f);
		ObjectAnimator fbScalex = ObjectAnimator.ofFloat(fb, "scaleX",
				new float[] { 0.0f, 1 });
		ObjectAnimator fbScaley = ObjectAnimator.ofFloat(fb, "scaleY",
				new float[] { 0.0f, 1 });
		AnimatorSet set = new AnimatorSet();
		set.playTogether(alphaAnim, fbScalex, fbScaley);
		set.setInterpolator(new OvershootInterpolator());
		set.setDuration(300);
		set.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isFirst) {
					if (isJoin) {
						createButtonClicked();

					} else {
						joinButtonClicked();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		// The inner button is made visible before start, so its scale animation shows from the
		// first frame.
		fb.setVisibility(View.VISIBLE);
		set.start();
	}

	/**
	 * Fades and shrinks a button over 200 ms while its label slides up and fades; both are hidden
	 * at the end. The label's translationY starts 8 dp below and ends 8 dp above the button height
	 * plus top margin minus the label's top, so it moves up by twice dpToPx(mContext, 8f).
	 */
	public void createAndJoinBtnAnimOut(final FloatWithTextButton ctb,
			boolean isJoin) {
		MyFloatButton fb = ctb.getButton();
		TextView createAndjoinText = ctb.getTextView();
		int createAndjoinText_top_margin = ctb.getMarginTop();
		ObjectAnimator btnout = ObjectAnimator.ofFloat(ctb, "alpha", 1.0f, 0.0f);
		ObjectAnimator fbout_x = ObjectAnimator.ofFloat(fb, "scaleX",
				new float[] { 1.0f, 0.0f });
		ObjectAnimator fbout_y = ObjectAnimator.ofFloat(fb, "scaleY",
				new float[] { 1.0f, 0.0f });
		float fin_showtv_margin = fb.getHeight() + createAndjoinText_top_margin
				- DisplayUtils.dpToPx(mContext, 8.0f) - createAndjoinText.getTop();
		ObjectAnimator showtv = ObjectAnimator.ofFloat(createAndjoinText,
				"translationY",
				new float[] {
						(fb.getHeight() + createAndjoinText_top_margin)
								+ DisplayUtils.dpToPx(mContext, 8.0f)
								- createAndjoinText.getTop(), fin_showtv_margin });
		ObjectAnimator tvalpha = ObjectAnimator.ofFloat(createAndjoinText,
				"alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(btnout, fbout_x, fbout_y, tvalpha, showtv);
		set.setInterpolator(new OvershootInterpolator());
		set.setDuration(200);
		set.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ctb.getButton().setVisibility(View.INVISIBLE);
				ctb.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}

	/**
	 * Closes the overlay. When called from STATE_BEFORE_CONNECTED, both branches end at
	 * STATE_CONNECTED and clear the scan list; otherwise they end at STATE_NORMAL.
	 */
	public void dissmiss(boolean isJoin) {
		if (!needAnim) {
			radius = 0;
			setBackgroundColor(0);
			create_button.setVisibility(View.INVISIBLE);
			create_button.getButton().setVisibility(View.INVISIBLE);
			create_button.getButton().setClickable(false);
			create_button.getTextView().setVisibility(View.INVISIBLE);
			join_button.setVisibility(View.INVISIBLE);
			join_button.getButton().setVisibility(View.INVISIBLE);
			join_button.getButton().setClickable(false);
			join_button.getTextView().setVisibility(View.INVISIBLE);
			allOtherDeviceOutWithoutAnim();
			if (ConnectState.getCurrentState()==STATE.STATE_BEFORE_CONNECTED)
			{
				stateChange(STATE.STATE_CONNECTED);
				scan_list.clear();
			}
			else {
				stateChange(STATE.STATE_NORMAL);
			}
		} else {
			if (hoverAnimator != null)
				hoverAnimator.cancel();
			// The button exit animations run only while the buttons are still shown, so closing
			// from a scan or create layout skips them.
			if (create_button.getVisibility() == View.VISIBLE) {
				createAndJoinBtnAnimOut(this.join_button, isJoin);
				createAndJoinBtnAnimOut(this.create_button, isJoin);
				allOtherDeviceOut();
			}
			hoverAnimator = ObjectAnimator.ofFloat(this, "radius", new float[] {
					radius, 0 });
			ObjectAnimator BackgdAnim = ObjectAnimator.ofInt(this,
					"backgroundAlpha", new int[] { 178, 255 });
			AnimatorSet set = new AnimatorSet();
			set.playTogether(hoverAnimator, BackgdAnim);
			set.setInterpolator(new LinearInterpolator());
			set.setDuration(300);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// The field is written directly, bypassing setRadius, so isShowing is already
					// false when stateChange runs below.
					radius = 0;
					setBackgroundColor(0);
					join_button.setVisibility(View.INVISIBLE);
					join_button.getButton().setVisibility(View.INVISIBLE);
					join_button.getTextView().setVisibility(View.INVISIBLE);
					join_button.getButton().setClickable(false);
					if (ConnectState.getCurrentState()==STATE.STATE_BEFORE_CONNECTED)
					{
						stateChange(STATE.STATE_CONNECTED);
						scan_list.clear();
					}
					else {
						stateChange(STATE.STATE_NORMAL);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.start();
		}
	}
	
	/**
	 * Reverses scanInAnim. It slides group from the center back to scan_point while join_btn fades
	 * in over 500 ms. It then restores the create controls, hides the radar, clears the list and
	 * enters STATE_OPEN. The immediate branch re-anchors join_layout to the right edge, using the
	 * same margin dimension create_layout uses on the left.
	 */
	public void scanOutAnim(final ViewGroup group, final FloatWithTextButton join_btn) {
		if (!needAnim) {
			join_scan.stop();
			join_scan.setVisibility(View.INVISIBLE);
			connecting_view.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.rightMargin =(int)mContext.getResources().getDimension(R.dimen.postive_create_margin_left);
			join_layout.setLayoutParams(params);
			radius = 1;
			join_button.setVisibility(View.VISIBLE);
			create_button.getButton().setVisibility(View.VISIBLE);
			create_button.getTextView().setVisibility(View.VISIBLE);
			create_button.setVisibility(View.VISIBLE);
			create_layout.setVisibility(View.VISIBLE);
			allOtherDeviceInWithoutAnim();
			stateChange(STATE.STATE_OPEN);
		}else {
			allOtherDeviceIn();
			join_scan.stop();
			connecting_view.setVisibility(View.GONE);
			ObjectAnimator scan_layout_anim = ObjectAnimator.ofFloat(group,
					"translationX", new float[] {
							screenWidth / 2.0f - group.getWidth() / 2.0f
									- group.getLeft(), scan_point });
			ObjectAnimator create_anim = ObjectAnimator.ofFloat(join_btn,
					"alpha", 0.0f, 1.0f);
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(scan_layout_anim, create_anim);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					join_button.setVisibility(View.VISIBLE);
					create_button.getButton().setVisibility(View.VISIBLE);
					create_button.getTextView().setVisibility(View.VISIBLE);
					create_button.setVisibility(View.VISIBLE);
					create_layout.setVisibility(View.VISIBLE);
					join_scan.setVisibility(View.INVISIBLE);
					scan_list.clear();
					stateChange(STATE.STATE_OPEN);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.start();
		}

	}

	/**
	 * Counterpart of createInAnim for the join side. In the animated branch the radar starts
	 * drawing right away, while r waits for the end of the 500 ms set.
	 */
	public void scanInAnim(final Runnable r) {
		if (!needAnim) {
			create_button.setVisibility(View.INVISIBLE);
			join_button.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			join_layout.setLayoutParams(params);
			join_layout.setVisibility(View.VISIBLE);
			join_scan.setVisibility(View.VISIBLE);
			join_scan.startDrawbackground();
			r.run();
		} else {
			scan_point = 0;
			ObjectAnimator scan_Scalex = ObjectAnimator.ofFloat(join_scan,
					"scaleX", new float[] { 0.0f, 1.0f });
			ObjectAnimator scan_Scaley = ObjectAnimator.ofFloat(join_scan,
					"scaleY", new float[] { 0.0f, 1.0f });
			ObjectAnimator restore = ObjectAnimator
					.ofFloat(join_layout,
							"translationX",
							new float[] {
									scan_point,
									(screenWidth / 2 - join_layout.getWidth()
											/ 2 - join_layout.getLeft()) });
			ObjectAnimator create_anim = ObjectAnimator.ofFloat(join_button,
					"alpha", 1.0f, 0.0f);
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(restore, create_anim, scan_Scalex, scan_Scaley);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					r.run();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.start();
			join_scan.startDrawbackground();
		}
	}

	/**
	 * Restores full opacity, undoing earlier fade-outs.
	 */
	public void setAlphaVisable(View v) {
		ViewHelper.setAlpha(v, 1.0f);
	}

	/**
	 * Animated version of OtherDeviceInWithoutAnim. It enables and reveals the group, fading it
	 * and its label in while the button scales up with an overshoot over 300 ms.
	 */
	public void otherDeviceIn(RelativeLayout rel, final MyFloatButton fb, final TextView tv) {
		fb.setClickable(true);
		rel.setVisibility(View.VISIBLE);
		fb.setVisibility(View.VISIBLE);
		ObjectAnimator rel_in = ObjectAnimator.ofFloat(rel, "alpha", 0.0f, 1.0f);
		ObjectAnimator fb_in_x = ObjectAnimator.ofFloat(fb, "scaleX", 0.0f, 1f);
		ObjectAnimator fb_in_y = ObjectAnimator.ofFloat(fb, "scaleY", 0.0f, 1f);
		ObjectAnimator tv_in = ObjectAnimator.ofFloat(tv, "alpha", 0.0f, 1.0f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(rel_in, fb_in_x, fb_in_y, tv_in);
		set.setInterpolator(new OvershootInterpolator());
		set.setDuration(300);
		set.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				fb.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}

	/**
	 * Disables the button at once, so it cannot be tapped mid-exit. At the end the label's
	 * translation is cleared, so the next entry starts from its layout position.
	 */
	public void otherDeviceOut(final RelativeLayout scan_layout, final MyFloatButton btn, final TextView tv) {
		btn.setClickable(false);
		ObjectAnimator tv_pos = ObjectAnimator.ofFloat(tv, "translationY", new float[] { tv_start_point, 0 });
		ObjectAnimator tv_out = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, 0.0f);
		ObjectAnimator btnout = ObjectAnimator.ofFloat(btn, "alpha", 1.0f, 0.0f);
		ObjectAnimator fbout_x = ObjectAnimator.ofFloat(btn, "scaleX", new float[] { 1.0f, 0.0f });
		ObjectAnimator fbout_y = ObjectAnimator.ofFloat(btn, "scaleY", new float[] { 1.0f, 0.0f });
		
		AnimatorSet set = new AnimatorSet();
		set.playTogether(tv_out, tv_pos, btnout, fbout_x, fbout_y);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(200);
		set.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setTranslationY(tv, 0);
				tv.requestLayout();
				scan_layout.setVisibility(View.INVISIBLE);
				btn.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}

	/**
	 * Number of entries currently in the scan list. The ScanApEvent handler uses it to choose
	 * between result and failure.
	 */
	public int scanSize() {
		return scan_list.getCount();
	}

	
	/**
	 * getLeft and getTop are relative to targetView's parent, so the center matches this overlay's
	 * coordinates only when that parent sits at the overlay's origin. For example, a view at left
	 * 900, top 1500, sized 120 x 120, gives (960, 1560).
	 */
	public void getLocation(View targetView) {

		int x = targetView.getLeft() + targetView.getWidth() / 2;
		int y = targetView.getTop() + targetView.getHeight() / 2;
		this.setPointXY(x, y);
	}

	/**
	 * Builds a two-line label: the type's heading, then a name, with the name colored. For
	 * TYPE_ANDROID the name is the nickname; the other types show the current SSID from
	 * NetworkUtils.
	 */
	public void setCreateTv(TextView createtv) {
		if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
			String name = AppPreferences.getNickname();
			setTextViewColor(createtv,getResources().getString(R.string.text_create_adp_groups) + "\n" + name, name);
		}
		if (current_create_type == CREATE_TYPE.TYPE_IPHONE) {
			String ssid = NetworkUtils.getSsid(getContext());
			setTextViewColor(createtv,getResources().getString(R.string.text_creating_iphone) + "\n" + ssid, ssid);
		}
		if (current_create_type == CREATE_TYPE.TYPE_WP) {
			String ssid = NetworkUtils.getSsid(getContext());
			setTextViewColor(createtv,getResources().getString(R.string.text_creating_wpone) + "\n" + ssid, ssid);
		}
	}

	/**
	 * Colors only the first occurrence of each target; a target that is not found is skipped. For
	 * text "Group\nabc" and target "abc", indexOf gives 6 and the span covers 6 to 9.
	 */
	private void setTextViewColor(TextView tv, String text, String... target) {
		SpannableStringBuilder spb = new SpannableStringBuilder(text);
		for (int i = 0; i < target.length; i++) {
			int position = text.indexOf(target[i]);
			int length = target[i].length();
			if (position >= 0)
				spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ap_name)), position,position + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spb);
	}
	
	/**
	 * Runs the same label slide and fade-out as createAndJoinBtnAnimOut, but over 500 ms and
	 * without touching the button.
	 */
	public void serstoreText(FloatWithTextButton ctb) {
		MyFloatButton fb = ctb.getButton();
		TextView createAndjoinText = ctb.getTextView();
		int createAndjoinText_top_margin = ctb.getMarginTop();
		float fin_showtv_margin = fb.getHeight() + createAndjoinText_top_margin
				- DisplayUtils.dpToPx(mContext, 8.0f) - createAndjoinText.getTop();
		ObjectAnimator showtv = ObjectAnimator.ofFloat(createAndjoinText,
				"translationY",
				new float[] {
						(fb.getHeight() + createAndjoinText_top_margin)
								+ DisplayUtils.dpToPx(mContext, 8.0f)
								- createAndjoinText.getTop(), fin_showtv_margin });
		ObjectAnimator tvalpha = ObjectAnimator.ofFloat(createAndjoinText,
				"alpha", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(500);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(showtv, tvalpha);
		set.start();
	}

	/**
	 * Captures the single child and resolves every sub-view before super.addView, so all fields
	 * are set before listeners are attached. A second child throws IllegalStateException.
	 */
	@Override
	public final void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		if (this.getChildCount() > 0) {
			throw new IllegalStateException(
					"ConnectionDialog can host only one child");
		}

		this.childView = child;

		// Each lookup expects the child layout to contain these ids. A missing create_tb or
		// join_tb fails at the setResources call below.
		this.create_button = (FloatWithTextButton) this.childView
				.findViewById(R.id.create_tb);
		this.join_button = (FloatWithTextButton) this.childView
				.findViewById(R.id.join_tb);
		connect_other_phone_alert_tv=(TextView) this.childView
				.findViewById(R.id.connect_other_phone_alert_tv);
		this.create_button.setResources(R.drawable.ic_add_connection_not_shadow,
				R.string.create_group, 16,mContext.getResources().getColor(R.color.about_version_bg));
		// Both buttons are sized to 114 dp square with a 70 dp first margin, converted to pixels.
		create_button.setButtonXY(DisplayUtils.dpToPx(mContext, 114f),
				DisplayUtils.dpToPx(mContext, 114f));
		create_button.setButtonMargin(DisplayUtils.dpToPx(mContext, 70f), 0, 0, 0);
		this.join_button.setResources(R.drawable.ic_qr_connection_not_shadow,
				R.string.join_group, 16,mContext.getResources().getColor(R.color.about_version_bg));
		join_button.setButtonXY(DisplayUtils.dpToPx(mContext, 114f),
				DisplayUtils.dpToPx(mContext, 114f));
		join_button.setButtonMargin(DisplayUtils.dpToPx(mContext, 70f), 0, 0, 0);
		create_layout = (RelativeLayout) this.childView
				.findViewById(R.id.create_layout);
		
		join_layout = (RelativeLayout) this.childView
				.findViewById(R.id.join_layout);
		connecting_tv = (TextView) this.childView
				.findViewById(R.id.connecting_tv);
		add_btn = (FloatingActionButton) this.childView
				.findViewById(R.id.add_btn);
		creating_group = (TasksCompletedView) this.childView
				.findViewById(R.id.connect_group_view);
		// All three progress views report back through this class's connect and create callbacks.
		creating_group.setOnConnectOrCreateStateChangeListener(this);
		
		connecting_view = (TasksCompletedView) this.childView
				.findViewById(R.id.connecting_view);
		other_taks = (TasksCompletedView) this.childView
				.findViewById(R.id.other_tacks);
		other_taks.setOnConnectOrCreateStateChangeListener(this);
		connecting_view.setOnConnectOrCreateStateChangeListener(this);

		join_scan = (RadarView) this.childView
				.findViewById(R.id.scan_view);

		creating_tv = (TextView) this.childView.findViewById(R.id.creating_tv);
		created_title_tv = (LinearLayout) this.childView.findViewById(R.id.created_title_tv);

		scan_list = (ScanResultItemView) this.childView
				.findViewById(R.id.scan_list);
		other_phone_dialog = (LinearLayout) this.childView
				.findViewById(R.id.other_phone_dialog);
		initListeners();
		super.addView(child, index, params);
	}

	/**
	 * Wires every tap to its transition. These listeners need the fields resolved in addView,
	 * which calls this last.
	 */
	private void initListeners() {
		created_title_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showConnectOtherPhoneDialog();
			}
		});
		scan_list.setClickListener(new ScanResultClickListener(this));
		add_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addButtonClicked();
			}
		});
		create_button.getButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createButtonClicked();
			}
		});
		join_button.getButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				joinButtonClicked();
			}
		});
		connect_other_phone_alert_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showConnectOtherPhoneDialog();
			}
		});
	}

	/**
	 * Jumps straight into hotspot creation. Without animation, from STATE_OPEN or STATE_NORMAL it
	 * lays out the creating view, calls doCreateAp and enters STATE_CREATING. The second check
	 * cannot also match, because the first branch leaves the state at STATE_CREATING.
	 */
	public void jumpToState() {
		if (!needAnim) {
			if (ConnectState.getCurrentState()==STATE.STATE_OPEN) {
				stateChange(STATE.STATE_ANIM_RUNNING);
				join_button.setVisibility(View.INVISIBLE);
				create_button.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				params.height = (int)(mContext.getResources().getDimension(R.dimen.connect_dialog_center_view_width));
				create_layout.setLayoutParams(params);
				create_layout.setVisibility(View.VISIBLE);
				creating_group.setVisibility(View.VISIBLE);
				doCreateAp();
				stateChange(STATE.STATE_CREATING);
				creating_group.androidCreating();
				
			}
			if (ConnectState.getCurrentState()==STATE.STATE_NORMAL) {
				stateChange(STATE.STATE_ANIM_RUNNING);
				join_button.setVisibility(View.INVISIBLE);
				create_button.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				params.height = (int)(mContext.getResources().getDimension(R.dimen.connect_dialog_center_view_width));
				create_layout.setLayoutParams(params);
				create_layout.setVisibility(View.VISIBLE);
				creating_group.setVisibility(View.VISIBLE);
				add_btn.startRotate();
				stateChange(STATE.STATE_ANIM_RUNNING);
				setBackgroundColor(Color.argb(178, 0, 0, 0));
				radius = 1;
				doCreateAp();
				stateChange(STATE.STATE_CREATING);
				creating_group.androidCreating();
			}
		} else {
			// With animation, STATE_OPEN goes through createButtonClicked, which also leaves the
			// state at STATE_ANIM_RUNNING so the next check fails. STATE_NORMAL only opens the
			// overlay with its buttons hidden and ends at STATE_OPEN without starting a create.
			if (ConnectState.getCurrentState()==STATE.STATE_OPEN) {
				createButtonClicked();
			}
			if (ConnectState.getCurrentState()==STATE.STATE_NORMAL) {
				stateChange(STATE.STATE_ANIM_RUNNING);
				add_btn.startRotate();
				this.getLocation(add_btn);
				if (hoverAnimator != null)
					hoverAnimator.cancel();
				hoverAnimator = ObjectAnimator.ofFloat(
						this,
						"radius",
						new float[] {
								0,
								(float) Math.sqrt((Math.pow(X, 2) + Math.pow(Y,
										2))) });
				ObjectAnimator BackgdAnim = ObjectAnimator.ofInt(this,
						"backgroundAlpha", new int[] { 255, 178 });
				AnimatorSet set = new AnimatorSet();
				set.playTogether(hoverAnimator, BackgdAnim);
				set.setInterpolator(new LinearInterpolator());
				set.setDuration(300);
				set.addListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Touch blocking starts with the animation. The buttons stay hidden
						// because this set's onAnimationEnd does not reveal them the way show
						// does.
						setOnTouch(true);
						join_button.setVisibility(View.INVISIBLE);
						create_button.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						stateChange(STATE.STATE_OPEN);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				set.start();
			}
		}
	}

	/**
	 * Central state setter: writes ConnectState, then syncs the UI. STATE_ANIM_RUNNING returns
	 * right after the write, so no button, text or touch state changes mid-animation.
	 */
	public void stateChange(STATE state) {
		if (state == STATE.STATE_NORMAL)
			current_create_type = CREATE_TYPE.TYPE_ANDROID;
		ConnectState.setCurrentState(state);
		if (state == STATE.STATE_ANIM_RUNNING) {
			return;
		} else if (state == STATE.STATE_CONNECTED) {
			dismissAddBtn();
			// The middle argument maps the create type to 1 for TYPE_IPHONE, 2 for TYPE_WP, and 0
			// otherwise.
			EventBus.getDefault().post(
					new ConnectStateEvent(3,
							current_create_type == CREATE_TYPE.TYPE_IPHONE ? 1
									: (current_create_type == CREATE_TYPE.TYPE_WP ? 2
											: 0), false));
		} else if (state == STATE.STATE_BEFORE_CONNECTED) {

		} else {
			// A hotspot left running with the overlay closed keeps the add button hidden. Other
			// states try showAddBtn, which applies its own checks.
			if (state == STATE.STATE_CREATED && !isShowing())
				dismissAddBtn();
			else
				showAddBtn();
		}
		Logger.d("connectdialog", "state =" + state);

		// Touch capture follows whether the overlay is open.
		setOnTouch(isShowing());
		if (state == STATE.STATE_CONNECTED) {
			scan_list.clear();
			dismissConnectOtherPhoneDialog();
		}
		setCreateAndJoinButtonClickable(state);
		changeConnectingTvState(state);
		if (state!=STATE.STATE_CREATED) {
			goneCreatingTv();
			connect_other_phone_alert_tv.setVisibility(View.INVISIBLE);
		}else {
			// Entering STATE_CREATED clears PhoneRegistry, so peers from an earlier session do not
			// count.
			PhoneRegistry.getInstance().clear();
			if (current_create_type == CREATE_TYPE.TYPE_ANDROID|| !isShowing()) {
				connect_other_phone_alert_tv.setVisibility(View.INVISIBLE);
			} else {
				connect_other_phone_alert_tv.setVisibility(View.VISIBLE);
				if(AppPreferences.isNeedShowAlertWhenConnectOtherPhone(getContext()))
					showConnectOtherPhoneDialog();
			}
			if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
				// An Android hotspot auto-returns to STATE_OPEN after 15000 ms, but only if the
				// overlay is not capturing touches and both the state and the type still match.
				// View.postDelayed runs this on the main thread.
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (ConnectionDialog.this.onTouch==false) 
						if (ConnectState.getCurrentState()==STATE.STATE_CREATED 
								&& current_create_type == CREATE_TYPE.TYPE_ANDROID) {
							createdToOpen();
						}
					}
				}, 15000);
			
		}
		}
	}

	private void changeConnectingTvState(STATE state)
	{
		if (state == STATE.STATE_CONNECTING) {
			connecting_tv.setVisibility(View.VISIBLE);
		} else {
			connecting_tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The create and join buttons take taps only in STATE_OPEN.
	 */
	public void setCreateAndJoinButtonClickable(STATE state) {
		create_button.getButton().setClickable(
				state == STATE.STATE_OPEN ? true : false);
		join_button.getButton().setClickable(
				state == STATE.STATE_OPEN ? true : false);
	}

	private void setOnTouch(boolean onTouch) {
		this.onTouch = onTouch;
	}

	/**
	 * Immediate start of a non-Android create. It enters STATE_CREATING before doCreateAp, hides
	 * the choice buttons and shows other_taks with the iPhone or WP progress.
	 */
	private void otherDeviceClickWithoutAnim(MyFloatButton btn,
			final TextView tv) {
		
		stateChange(STATE.STATE_CREATING);
		doCreateAp();
		create_button.setVisibility(View.INVISIBLE);
		join_button.setVisibility(View.INVISIBLE);
		btn.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.INVISIBLE);
		other_taks.setVisibility(View.VISIBLE);
		if (current_create_type == CREATE_TYPE.TYPE_IPHONE)
			other_taks.iPhoneCreating();
		else if (current_create_type == CREATE_TYPE.TYPE_WP) {
			other_taks.wpCreating();
		}
	}

	/**
	 * Morphs the tapped button into the other_taks view over 800 ms. The button moves to the
	 * view's center, growing while it fades; the view moves from the button's center to its own
	 * place while scaling up. temp is center_view_width divided by the button width times 0.8,
	 * e.g. 300 / 150 * 0.8 = 1.6.
	 */
	private void otherDeviceClick(final MyFloatButton fb,
			final TextView createAndjoinText, final RelativeLayout layou,
			RelativeLayout fb_back) {
		create_button.setVisibility(View.INVISIBLE);
		join_button.setVisibility(View.INVISIBLE);
		float sca = fb.getWidth() / other_taks.getWidth();
		int fb_start_locate_x = fb.getLeft() + fb.getWidth() / 2;
		int fb_start_locate_y = fb.getTop() + fb.getHeight() / 2;
		int taks_start_locate_x = other_taks.getLeft()
				+ other_taks.getWidth() / 2;
		int taks_start_locate_y = other_taks.getTop()
				+ other_taks.getHeight() / 2;
		// Offsets between the two centers. x_tr and the start value of x are negatives of each
		// other, so the two views travel along the same line in opposite directions.
		int x_tr = -(fb_start_locate_x - taks_start_locate_x);
		int y_tr = -(fb_start_locate_y - taks_start_locate_y);
		ObjectAnimator fbbackout = ObjectAnimator.ofFloat(layou, "alpha",
				new float[] { 1.0f, 0.0f });
		ObjectAnimator fbfrontout = ObjectAnimator.ofFloat(fb_back, "alpha",
				new float[] { 1.0f, 0.0f });
		float temp = (float) (mContext.getResources().getDimension(R.dimen.connect_dialog_center_view_width) / fb
				.getWidth() * 0.8);
		ObjectAnimator fb_sca_x = ObjectAnimator.ofFloat(fb, "scaleX",
				new float[] { 1.0f, temp });
		ObjectAnimator fb_sca_y = ObjectAnimator.ofFloat(fb, "scaleY",
				new float[] { 1.0f, temp });
		ObjectAnimator anim_x = ObjectAnimator.ofFloat(fb, "translationX",
				new float[] { 0,x_tr });
		ObjectAnimator anim_y = ObjectAnimator.ofFloat(fb, "translationY",
				new float[] { 0,y_tr });
		ObjectAnimator fb_out = ObjectAnimator.ofFloat(fb, "alpha",
				new float[] { 1.0f, 0.0f });
		ObjectAnimator tv_out = ObjectAnimator.ofFloat(createAndjoinText,
				"alpha", 1.0f, 0.0f);
		other_taks.setVisibility(View.VISIBLE);
		ObjectAnimator cr_alpha_sx = ObjectAnimator.ofFloat(other_taks,
				"scaleX", new float[] { 0.0f, 1 });
		ObjectAnimator cr_alpha_sy = ObjectAnimator.ofFloat(other_taks,
				"scaleY", new float[] { 0.0f, 1 });
		ObjectAnimator x = ObjectAnimator.ofFloat(other_taks, "translationX",
				new float[] { fb_start_locate_x - taks_start_locate_x, 0 });
		ObjectAnimator y = ObjectAnimator.ofFloat(other_taks, "translationY",
				new float[] { fb_start_locate_y - taks_start_locate_y, 0 });
		ObjectAnimator cr_tra = ObjectAnimator.ofFloat(other_taks, "alpha",
				0.0f, 1.0f);

		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(x, y, cr_alpha_sx, cr_alpha_sy, cr_tra, anim_x, anim_y,
				fbbackout, fbfrontout, fb_sca_x, fb_sca_y, fb_out, tv_out);
		set.setDuration(800);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Translation is cleared after hiding, so the button is back in place the next
				// time it is shown.
				fb.setVisibility(View.INVISIBLE);
				ViewHelper.setTranslationX(fb, 0);
				ViewHelper.setTranslationY(fb, 0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		set.start();
	}

	/**
	 * Leaves a created state while the overlay is open. It resets both progress views, hides the
	 * create and join layouts, moves view back to great_point over 50 ms, then closes through
	 * dissmiss. It does nothing when the overlay is closed.
	 */
	private void createdRestore(final ViewGroup view) {
		if (!isShowing())
			return;
		creating_group.setProgress(0);
		creating_group.setVisibility(View.INVISIBLE);
		other_taks.setVisibility(View.INVISIBLE);
		other_taks.setProgress(0);
		create_layout.setVisibility(View.INVISIBLE);
		join_layout.setVisibility(View.INVISIBLE);
		if (!needAnim) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.leftMargin = (int)mContext.getResources().getDimension(R.dimen.postive_create_margin_left);
			create_layout.setLayoutParams(params);
			dissmiss(false);
		} else {
			ObjectAnimator scan_layout_anim = ObjectAnimator.ofFloat(view,
					"translationX", new float[] {
							screenWidth / 2 - view.getWidth() / 2
									- view.getLeft(), great_point });
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(scan_layout_anim);
			set.setDuration(50);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					dissmiss(true);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.start();
		}
	}

	/**
	 * Only create_button is faded; join_button stays for the scan layout.
	 */
	private void hideViewsWhenJoinAp() {
		if (this.needAnim) {
			myAnimUtils.startFadeOut(this.create_button);
		} else {
			this.create_button.setVisibility(View.INVISIBLE);
		}
		allOtherDeviceOutWithoutAnim();
	}

	/**
	 * Only join_button is faded, so create_button's side can carry the creating view.
	 */
	private void hideViewsWhenCreateAp() {
		if (this.needAnim) {
			myAnimUtils.startFadeOut(this.join_button);
		} else {
			this.join_button.setVisibility(View.INVISIBLE);
		}
		allOtherDeviceOutWithoutAnim();
	}

	/**
	 * After a join it hides the layouts and the connecting view, moves view back to scan_point,
	 * and closes through dissmiss. The immediate branch makes the radar visible again; the
	 * animated branch hides and stops it.
	 */
	private void joinRestore(final ViewGroup view) {
		create_layout.setVisibility(View.INVISIBLE);
		join_layout.setVisibility(View.INVISIBLE);
		connecting_view.setVisibility(View.INVISIBLE);
		if (!needAnim) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.rightMargin = (int)mContext.getResources().getDimension(R.dimen.postive_create_margin_left);
			join_layout.setLayoutParams(params);
			dissmiss(false);
			join_scan.setVisibility(View.VISIBLE);
		} else {
			ObjectAnimator scan_layout_anim = ObjectAnimator.ofFloat(view,
					"translationX", new float[] {
							screenWidth / 2.0f - view.getWidth() / 2.0f
									- view.getLeft(), scan_point });
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(scan_layout_anim);
			set.setDuration(50);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					dissmiss(true);
					join_scan.setVisibility(View.INVISIBLE);
					join_scan.stop();
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			set.start();
		}
	}

	/**
	 * Slides view back from the center to great_point while create_btn fades in, ending at
	 * STATE_OPEN. For TYPE_ANDROID, the creating progress is reset to 0 and hidden first.
	 */
	public void GreatOutAnim(final ViewGroup view, final FloatWithTextButton create_btn) {

		if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
			progress = 0;
			creating_group.setProgress(progress);
			creating_group.setVisibility(View.INVISIBLE);
		}
		if (!needAnim) {
			create_button.setVisibility(View.VISIBLE);
			join_button.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			params.leftMargin = (int)mContext.getResources().getDimension(R.dimen.postive_create_margin_left);
			create_layout.setLayoutParams(params);
			create_layout.setVisibility(View.VISIBLE);
			radius = 1;
			allOtherDeviceInWithoutAnim();
			myAnimUtils.startFadeIn(join_button);
			stateChange(STATE.STATE_OPEN);

		} else {
			create_button.setVisibility(View.VISIBLE);
			ObjectAnimator scan_layout_anim = ObjectAnimator.ofFloat(view,
					"translationX", new float[] {
							screenWidth / 2 - view.getWidth() / 2
									- view.getLeft(), great_point });
			ObjectAnimator join_btn_anim = ObjectAnimator.ofFloat(create_btn,
					"alpha", 0.0f, 1.0f);
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(new LinearInterpolator());
			set.playTogether(scan_layout_anim, join_btn_anim);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					stateChange(STATE.STATE_OPEN);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			allOtherDeviceIn();
			set.start();
		}
	}

	/**
	 * Also disables the button, so a tap during its hide animation does nothing.
	 */
	public void dismissAddBtn() {
		Logger.d("connect", "dismiss add btn");
		add_btn.animDismiss();
		add_btn.setClickable(false);
	}

	/**
	 * Shown only when none of the following hold: the state is connected or hosting, items are
	 * selected, the fragment flag is off, or the history view is in delete mode. Each event
	 * handler updates its own flag and calls here, so every condition must hold at once.
	 */
	public void showAddBtn() {
		if ((ConnectState.getCurrentState()!= STATE.STATE_CONNECTED)
				&&(ConnectState.getCurrentState()!= STATE.STATE_CREATED) && resSelectedCount <= 0 && isOnXenderUi
				&& !isHistoryOnDeleteModel) {
			Logger.d("connect", "show add btn");
			add_btn.animShow();
			add_btn.setClickable(true);
		}
	}

	/**
	 * Must be called before any create, join or scan action and before a FriendsInfoEvent is
	 * handled, because apManager is null until then.
	 */
	public void init(ApManager apManager) {
		this.apManager = apManager;
	}

	/**
	 * The last argument, 1, is the request code the CreateApEvent handler filters on. The timeout
	 * comes from creating_group.
	 */
	final void doCreateAp() {
		String apName = ApNameProtocol.buildApName("GMA");
		String sharedPwd = AppPreferences.getPwdContent(this.getContext());
		apManager.createAp(apName, sharedPwd,
				creating_group.getTimeout(), 1);
	}

	/**
	 * Enters STATE_CONNECTING right after the join request, so connectTimeOut and the JoinApEvent
	 * failure path can act on it. The local address comes from ApNameProtocol.generateIp with the
	 * AP's netmask.
	 */
	final void doJoinAp(ApInfo apInfo, String pwd) {
		apManager.joinAp(apInfo.getSsid(), apInfo.getGateway(), pwd,
				ApNameProtocol.generateIp(apInfo.getNetmask()));
		stateChange(STATE.STATE_CONNECTING);
		connecting_view.connecting(false);
	}

	final void doScanAp() {
		ScanApRequest request = new ScanApRequest();
		// Passes 30 * 1000 = 30000 as the scan limit.
		apManager.startScan(request, 30 * 1000);
	}

	final void stopScanAp() {
		apManager.stopScan();
	}

	/**
	 * Applies destState through stateChange first, then runs follow-up work that depends on the
	 * state being left, captured beforehand in currentState.
	 */
	public void switchToState(STATE destState) {
		STATE currentState = ConnectState.getCurrentState();
		stateChange(destState);
		if (destState == STATE.STATE_BEFORE_CONNECTED) {
			if (currentState==STATE.STATE_CREATED) {
				// With the overlay open, the created view is unwound visibly and dissmiss then
				// turns STATE_BEFORE_CONNECTED into STATE_CONNECTED. With it closed, the state
				// jumps straight there.
				if (isShowing()) {
					createdRestore(create_layout);
					add_btn.startrebelRotate();
				} else {
					stateChange(STATE.STATE_CONNECTED);
				}
			}
			if (currentState == STATE.STATE_CONNECTING)
				connecting_view.connectSuccess();
			if (currentState == STATE.STATE_CONNECTED)
				stateChange(STATE.STATE_CONNECTED);
		} else if (destState == STATE.STATE_NORMAL)
			EventBus.getDefault().post(new ConnectStateEvent(2));
		else if (destState == STATE.STATE_CREATED) {
			// On create success the matching progress view shows it, and for TYPE_ANDROID the
			// nickname text is filled in.
			if (current_create_type == CREATE_TYPE.TYPE_ANDROID){
				creating_group.creatSuccess();
				setCreatingTvText();
			}
			else
				other_taks.creatSuccess();
		} else if (destState == STATE.STATE_CREATE_FAILURE) {
			if (current_create_type == CREATE_TYPE.TYPE_ANDROID) {
				creating_group.creatFailure();
			}else
				other_taks.creatFailure();
			
		} else if (destState == STATE.STATE_CONNECT_FAILURE) {
			// A connect failure returns to the choice screen: the scan list is dropped and
			// join_layout slides back, ending in STATE_OPEN.
			stateChange(STATE.STATE_ANIM_RUNNING);
			scan_list.clear();
			scanOutAnim(join_layout, join_button);
		}

		else if (destState==STATE.STATE_SCAN_RESULT) {
			
		}
		else if (destState==STATE.STATE_SCAN_FAILURE) {
			// No AP found: a toast, then the same return path as a connect failure.
			Toast.makeText(mContext,R.string.ap_no_found, Toast.LENGTH_LONG).show();
			stateChange(STATE.STATE_ANIM_RUNNING);
			scanOutAnim(join_layout, join_button);
		}
		
		
	}

	/**
	 * Set only through init.
	 */
	private ApManager apManager;

	/**
	 * Ignored unless the app is active and a scan is running or showing results. Results always
	 * update the list. With the overlay open, a stopped scan with nothing found goes to
	 * STATE_SCAN_FAILURE, and any entries lead to STATE_SCAN_RESULT. Once a failure moves the
	 * state on, later events are dropped.
	 */
	public void onEventMainThread(ScanApEvent event) {
		if (!AppConfig.isActive())
			return;
		Logger.i(TAG, "ScanApEvent,event=" + event.getAplist());
		if (ConnectState.getCurrentState()==STATE.STATE_SCANING
				|| ConnectState.getCurrentState()==STATE.STATE_SCAN_RESULT) {
			scan_list.updateScanResult(event.getAplist());
			if (!isShowing()) {
			} else {
				// The two checks cannot both match, since failure needs an empty list and a result
				// needs at least one entry.
				if (event.isScanStoped() && scanSize() == 0)
					switchToState(STATE.STATE_SCAN_FAILURE);
				if (scanSize() > 0)
					switchToState(STATE.STATE_SCAN_RESULT);
			}
		}
	}

	public void onEventMainThread(JoinApEvent event) {
		if (!AppConfig.isActive())
			return;
		// Type 2: with the overlay closed the state drops to STATE_NORMAL. Otherwise a pending
		// connect is failed first, and then the state is set to STATE_OPEN.
		if (event.getType() == 2) {
			if (!isShowing()) {
				switchToState(STATE.STATE_NORMAL);
			} else {
				if (ConnectState.getCurrentState()==STATE.STATE_CONNECTING) {
					connecting_view.connectFailure();
					switchToState(STATE.STATE_CONNECT_FAILURE);
					Toast.makeText(getContext(), R.string.connect_failure_message, Toast.LENGTH_LONG).show();
				}
				stateChange(STATE.STATE_OPEN);
			}
		} else if (event.getType() ==1) {
			if (event.isSuccess()) {
				// Type 1 success only waits for the AP, with connecting_view's timeout. The state
				// stays STATE_CONNECTING here; setConnectedFriendsAdapter is where a non-empty
				// PhoneRegistry moves it to STATE_BEFORE_CONNECTED.
				SharekClient.waitForAp(connecting_view.getTimeout());
			} else {//connect error
				// A wrong password gets a short toast, any other error a long one. Both then run
				// the connect failure path.
				if (event.isWrongPassword()) {
					Toast.makeText(getContext(), R.string.connect_wrong_pwd, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getContext(), R.string.connect_failure_message, Toast.LENGTH_LONG).show();
				}
				connecting_view.connectFailure();
				switchToState(STATE.STATE_CONNECT_FAILURE);
			}
		}
	}
	public void onEventMainThread(CreateApEvent event) {
		// Only events carrying request code 1, the code doCreateAp and recreateAp pass, are
		// handled here.
		if (event.getRequestCode()!=1) {
			return;
		}
			if (event.getType() == 1) {
				// create failure
				switchToState(STATE.STATE_CREATE_FAILURE);
			} else if (event.getType() == 0) {
				
				// A success whose SSID and IP fail checkAndSaveCode is not accepted. A new name is
				// built and the hotspot is recreated, so the state stays CREATING until a verified
				// success or a failure event.
				if (ApNameProtocol.checkAndSaveCode(event.getSsid(), event.getApIp())) {
					Logger.d(TAG, "create ap success");
					// create success
					switchToState(STATE.STATE_CREATED);
					// Posted after the state change, so listeners see STATE_CREATED already set.
					EventBus.getDefault().post(new ConnectStateEvent(1, false));
				}else {
					String apName = ApNameProtocol.buildApName("GMA");
					String sharedPwd = AppPreferences.getPwdContent(this.getContext());
					apManager.recreateAp(apName, sharedPwd,
							creating_group.getTimeout(), 1);
				}
			} else if (event.getType() == 2) {
				// Type 2 with the overlay closed drops to STATE_NORMAL. With it open, createToOpen
				// returns to the choice screen.
				if (!isShowing()) {
					switchToState(STATE.STATE_NORMAL);
				} else {
					createToOpen();
				}
			}
		
	}
	/**
	 * Peer list changes rebuild the connection state from PhoneRegistry.
	 */
	public void onEventMainThread(FriendsInfoEvent event) {
		if (!AppConfig.isActive())
			return;
		setConnectedFriendsAdapter();
	}

	private void setConnectedFriendsAdapter() {
		// No peers: an AP that is still enabled means hosting (STATE_CREATED); otherwise the state
		// becomes STATE_NORMAL with a type 2 event. Any peer moves the state to
		// STATE_BEFORE_CONNECTED and plays the connected sound.
		int size = PhoneRegistry.getInstance().size();
		if (size == 0) {
			if(apManager.isApEnabled())
			{
				stateChange(STATE.STATE_CREATED);
				EventBus.getDefault().post(new ConnectStateEvent(1, true));
			}else {
			Logger.d(TAG, "change state to normal 2");
			stateChange(STATE.STATE_NORMAL);
			// This view's own ConnectStateEvent handler also receives the post and applies
			// STATE_NORMAL again.
			EventBus.getDefault().post(new ConnectStateEvent(2));
			}
		} else {
			switchToState(STATE.STATE_BEFORE_CONNECTED);
			SoundPlayer.getInstance().playSound(getContext(),R.raw.connected);
		}
	}
	public void onEventMainThread(FragmentChangeEvent event) {
		// Only fragment id 0 counts as the screen where the add button belongs.
		isOnXenderUi = event.getCurrrentFragmentId() == 0;
		if (isOnXenderUi)
			showAddBtn();
		else
			dismissAddBtn();
	}

	public void onEventMainThread(SelectedCountEvent event) {
		// Stored so that later showAddBtn calls from other handlers keep the button hidden while
		// items are selected.
		resSelectedCount = event.getCount();
		if (event.getCount() <= 0)
			showAddBtn();
		else
			dismissAddBtn();
	}

	public void onEventMainThread(DeleteActionBarEvent event) {
		// Stored for the same reason as resSelectedCount: other handlers' showAddBtn calls respect
		// delete mode.
		isHistoryOnDeleteModel = event.isShow();
		if (event.isShow())
			dismissAddBtn();
		else
			showAddBtn();
	}

	/**
	 * The view leaves the EventBus here, and also when detached from its window; it rejoins when
	 * attached again.
	 */
	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Type 2 events, including those this view posts from switchToState and
	 * setConnectedFriendsAdapter, reset the state to STATE_NORMAL, so that path must tolerate
	 * running twice.
	 */
	public void onEventMainThread(ConnectStateEvent event) {
		if(event.getType() == 2)
		{
			stateChange(STATE.STATE_NORMAL);
		}
	}
	
	/**
	 * Password prompt for a secured AP. OK stays disabled until the field has text, then calls
	 * doJoinAp with the typed password. Back and outside taps do not close the dialog.
	 */
	final void showPwdConnectDlg(final ApInfo ap) {
		MaterialDialog dialog = new MaterialDialog.Builder(mContext)
				.title(R.string.pwd_dialog_title)
				.titleColorRes(R.color.ap_connect_dlg_title)
				.customView(R.layout.dlg_password_wifi, true)
				.positiveText(R.string.m_ok)
				.positiveColorRes(R.color.material_orange_primary)
				.negativeText(R.string.cancel)
				.negativeColorRes(R.color.material_orange_primary)
				.cancelable(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						doJoinAp(ap, passwordInput.getText().toString());
					}
				}).build();
		// Looked up before show so the text watcher can toggle it.
		positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
		passwordInput = (EditText) dialog.getCustomView().findViewById(
				R.id.password_input);
		passwordInput.setHint(R.string.ap_pwd_hint);
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable){
				// OK is enabled exactly when the field holds at least one character.
				if (TextUtils.isEmpty(editable))
					positiveAction.setEnabled(false);
				else
					positiveAction.setEnabled(true);
			}
		});
		passwordInput.setSelection(passwordInput.getText().length());
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		CheckBox showPassword = (CheckBox) dialog.getCustomView()
				.findViewById(R.id.show_password);
		showPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecked masks the password; checked shows it as plain text.
						if (!isChecked)
							passwordInput
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						else
							passwordInput
									.setTransformationMethod(new HideReturnsTransformationMethod());
					}
				});
		dialog.show();
		// Disabled after show because the field starts empty and afterTextChanged fires only on
		// edits.
		positiveAction.setEnabled(false);
	}

	/**
	 * Shown only for non-Android types and only while the alert text is visible. The checkbox
	 * shows the inverse of the "need show alert" preference, and OK writes that inverse back
	 * before dismissing.
	 */
	final void showConnectOtherPhoneDialog()
	{
		if (connect_other_phone_alert_tv.getVisibility()!=View.VISIBLE || current_create_type == CREATE_TYPE.TYPE_ANDROID) {
			return;
		}
		if (connectOtherPhoneAlertDialog == null) {
			connectOtherPhoneAlertDialog = new MaterialDialog.Builder(getContext()).
					customView(R.layout.dialog_connect_other_phone_alert, true).
					cancelable(false).build();
		}


			connectOtherPhoneAlertDialog.setTitle(current_create_type == CREATE_TYPE.TYPE_IPHONE ? R.string.title_connect_iphone_dialog : R.string.title_connect_phone_dialog);
			View dlgView = connectOtherPhoneAlertDialog.getCustomView();
			if (dlgView != null) {
				final CheckBox checkBox = (CheckBox) dlgView.findViewById(R.id.not_show_again_checkbox);
				checkBox.setChecked(!AppPreferences.isNeedShowAlertWhenConnectOtherPhone(getContext()));
				TextView sureButton = (TextView) dlgView.findViewById(R.id.ok_button);
				TextView contentConnectOtherPhone = (TextView) dlgView
						.findViewById(R.id.content_connect_other_phone);
				TextView contentInsertSdCard = (TextView) dlgView
						.findViewById(R.id.insert_sd_card_content);
				TextView insertSdCardButton = (TextView) dlgView
						.findViewById(R.id.insert_sd_card);
				if(current_create_type == CREATE_TYPE.TYPE_IPHONE)
				{
					insertSdCardButton.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_insert_sd_card_for_iphone_transfer),null);
					contentInsertSdCard.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_insert_sd_card_for_iphone_transfer_white),null);
				}else if(current_create_type == CREATE_TYPE.TYPE_WP)
				{
					insertSdCardButton.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_insert_sd_card_for_wp_transfer),null);
					contentInsertSdCard.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				}
				String ssid = NetworkUtils.getSsid(getContext());
				// The SSID sentence is set only when an SSID is known; otherwise the text from an
				// earlier showing or from the layout remains.
				if (!TextUtils.isEmpty(ssid)) {
					String content = String.format(getResources().getString(R.string.content_connect_other_phone_alert),ssid);
					contentConnectOtherPhone.setText(SpanUtils.colorKeywords(getResources().getColor(R.color.color_ap_name), content,
							ssid));
				}
				sureButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AppPreferences
								.setNeedShowAlertWhenConnectOtherPhone(getContext(), !checkBox.isChecked());
						connectOtherPhoneAlertDialog.dismiss();
					}

				});
				connectOtherPhoneAlertDialog.getWindow().setWindowAnimations(
						R.style.dialog_animation);
				connectOtherPhoneAlertDialog.show();
			}
	}

	/**
	 * Dismisses the dialog only if it exists and is showing. stateChange calls this on entering
	 * STATE_CONNECTED.
	 */
	private void dismissConnectOtherPhoneDialog()
	{
		if (connectOtherPhoneAlertDialog!=null && connectOtherPhoneAlertDialog.isShowing()) {
			connectOtherPhoneAlertDialog.dismiss();
		}
	}

}
