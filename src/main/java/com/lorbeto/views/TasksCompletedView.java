/*
 * Draws a circular progress indicator for hotspot creation and connection: a filled centre circle,
 * a full background ring, a progress arc swept from the top, an optional centre bitmap and up to
 * two lines of text. A java.util.Timer advances the arc one degree per tick. While waiting, a
 * degree takes 30 ms for the first half and 150 ms for the second; once percentComplete reports
 * success or failure, it takes 2 ms. At 360 the task stops its timer and posts one listener
 * callback through a Handler, chosen by current_type (set by creating or connecting) and by the
 * state the task carries. hearTimer, mProgress and the paints are shared between the UI thread and
 * the timer thread, and timer replacement is serialized on the view's monitor.
 */
package com.lorbeto.views;

import com.lorbeto.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.intent.SoundPlayer;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义 圆，文字，图片 的控件 暂时处理 开启ap ,关闭ap ,连接总动, 点对点连接 4中动画的封装
 */
public class TasksCompletedView extends View {

	/**
	 * 文字大小
	 */
	private final int textSize = 16;

	/**
	 * 1.创建热点，2.连接热点 ,二者公用 TimeTask
	 */
	private final static int TYPE_CREATE = 1, TYPE_CONNECT = 2;
	/**
	 * 1 创建热点, 2 连接热点
	 */
	int current_type = 0;

	/**
	 * 状态 state 枚举
	 */
	enum TASK_DOING_STATE {
		/**
		 * STATE_DOING marks the plain waiting sweep, so reaching 360 in it counts as a timeout;
		 * the other two states come from percentComplete.
		 */
		STATE_DOING, STATE_SUCCESS, STATE_FAILURE

	}

	/**
	 * 定义callback 监听 链接热点/创建热点的状态
	 */
	TasksCompletedView.OnConnectOrCreateStateChangeListener onConnectOrCreateStateChangeListener;

	/**
	 * The listener is optional: every callback site checks it for null, so without one the sweep
	 * still ends but nothing is told and the connect failure sound is skipped.
	 */
	public void setOnConnectOrCreateStateChangeListener(TasksCompletedView.OnConnectOrCreateStateChangeListener onConnectOrCreateStateChangeListener) {
		this.onConnectOrCreateStateChangeListener = onConnectOrCreateStateChangeListener;
	}

	/**
	 * 创建Hearth 的定时器
	 */
	Timer hearTimer;

	/**
	 * 绘制环形的Paint
	 */
	private Paint mRingPaint;

	/**
	 * 绘制中心圆形的 Paint
	 */
	private Paint mCirclePaint;
	/**
	 * 绘制领域外的圈
	 */
	private Paint homePaint;

	/**
	 * 绘制环形的颜色
	 */
	private int mRingColor;

	/**
	 * 绘制中心圆形的颜色
	 */
	private int mCircleColor;

	/**
	 * 绘制领域外的圈颜色
	 */
	private int outerColor;
	private int defaltTextColor;

	/**
	 * 绘制连接，创建失败 环形的颜色
	 */
	private int mFailureRingColor;

	/**
	 * 绘制成功的颜色
	 */
	private int mSuccessColor;
	/**
	 * 绘制文字的画笔
	 */
	private Paint mTextPaint;

	/**
	 * First text line, centred horizontally in mSuccessColor with its baseline at
	 * textdefaltCenterY; null or empty skips it.
	 */
	private String text;

	/**
	 * Baseline y of text, read from a dimension resource; text1 sits one mTxtHeight below it.
	 */
	private float textdefaltCenterY;
	// text1 的底部边距
	private float text1defaltMarginBottom;
	/**
	 * Second text line, drawn below text and shrunk to 12 sp when its 16 sp width reaches the view
	 * width.
	 */
	private String text1;
	/**
	 * 等待进度的颜色 的画笔
	 */
	private Paint mWaitingTextPaint;

	/**
	 * 绘制环形的画笔 的宽度
	 */
	private float mStrokeWidth;

	/**
	 * 文字的高度
	 */
	private float mTxtHeight;
	/**
	 * Scratch width, re-measured for each text line in onDraw and used to centre it.
	 */
	private float mTxtWidth;

	/**
	 * import android.graphics.PaintFlagsDrawFilter; 使得view上的图像抗锯齿
	 */
	private PaintFlagsDrawFilter pfd;

	/**
	 * 当前进度
	 */
	int mProgress;

	/**
	 * 总进度
	 */
	int mTotalProgress = 360;

	/**
	 * 中心圆的半径
	 */
	private float radius;

	/**
	 * 环形的半径
	 */
	private float mRingRadius;

	/**
	 * 中心显示的 bitmap
	 */
	protected Bitmap bmp;

	/**
	 * 圆心的x坐标
	 */
	protected int mXCenter;

	/**
	 * 圆心的y坐标
	 */
	protected int mYCenter;

	/**
	 * Top y of the centre bitmap; 0 means centre the bitmap vertically instead.
	 */
	private float defaltCenterY;

	public void setDefaltCenterY(float defaltCenterY) {
		this.defaltCenterY = defaltCenterY;
	}

	/**
	 * 创建热点的类型 0 android 1 iphone 2 wp
	 */
	private int create_type = 0;

	private final static int CREATE_TYPE_ANDROID = 0, CREATE_TYPE_IPHONE = 1, CREATE_TYPE_WP = 2;

	/**
	 * initAttrs must run before initVariable, because the paints copy the colours and stroke width
	 * it sets.
	 */
	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs); // 初始化属性
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {

		mCircleColor = Color.rgb(255, 255, 255);
		mRingColor = Color.rgb(133, 7, 7);
		outerColor = Color.rgb(225, 190, 231);
		mFailureRingColor = Color.rgb(220, 54, 37);
		mSuccessColor = Color.argb(255, 255, 255, 255);
		defaltTextColor = Color.rgb(140, 140, 140);
		// Pixel offset truncates the dimension to whole pixels; the progress ring and the
		// background ring share this width.
		mStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.default_stroke_width);

		textdefaltCenterY = getContext().getResources().getDimension(R.dimen.default_text_margintop);
		text1defaltMarginBottom = getContext().getResources().getDimension(R.dimen.default_text1_paddingBottom);
	}

	private void initVariable() {
		// 设置抗据齿
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 绘制中心圆型
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(mCircleColor);
		mCirclePaint.setStyle(Paint.Style.FILL);
		// 绘制环型
		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		mRingPaint.setStrokeCap(Paint.Cap.SQUARE);
		// 绘制文字
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(getResources().getColor(R.color.cGrey));
		// 16 sp converted to pixels; onDraw resets the size before each line because text1 may
		// have shrunk it on this shared paint.
		mTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), textSize));

		// 绘制连接，创建进度
		mWaitingTextPaint = new Paint();
		mWaitingTextPaint.setAntiAlias(true);
		mWaitingTextPaint.setStyle(Paint.Style.FILL);
		mWaitingTextPaint.setColor(getResources().getColor(R.color.cGrey));
		mWaitingTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), textSize));

		// 获取字体高度
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full line height, rounded up; it spaces
		// text1 below text.
		mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		homePaint = new Paint();
		homePaint.setAlpha(0xFF);
		homePaint.setColor(outerColor);
		homePaint.setAntiAlias(true);
		homePaint.setStyle(Paint.Style.STROKE);
		homePaint.setStrokeWidth(mStrokeWidth);

	}

	/**
	 * Bound to the constructing thread's looper; it moves listener callbacks off the timer thread.
	 */
	Handler _handler = new Handler();

	/**
	 * 取消创建热点
	 */
	public void cancelCreating() {
		// Stops the sound started by creating; progress is left where it stands.
		SoundPlayer.getInstance().stopSound(getContext(), R.raw.wifiopen);
		recycleBitmap();
		postInvalidate();
		cancelTimer();
	}

	/**
	 * 取消计时器
	 */
	public void cancelTimer() {
		if (hearTimer != null) {
			hearTimer.cancel();
			hearTimer.purge();
		}
	}

	/**
	 * Each run advances the arc one degree. The task remembers the timer that was current when it
	 * was built, so the half-way slowdown replaces hearTimer only if no other call has replaced it
	 * since.
	 */
	class ChecOnlinekTask extends TimerTask {
		TASK_DOING_STATE state;
		private final Timer owner;

		public ChecOnlinekTask(TASK_DOING_STATE state) {
			this.state = state;
			this.owner = hearTimer;
		}

		@Override
		public void run() {
			// Capped at mTotalProgress, so a run that fires after the limit does not push progress
			// past 360.
			if (mProgress < mTotalProgress) {
				mProgress++;
			}
			if (mProgress >= mTotalProgress) {
				// Stopping the timer here keeps a sweep to one callback; a task may cancel its own
				// timer and still finish this run.
				cancelTimer();
				_handler.post(new Runnable() {
					@Override
					public void run() {

						// current_type is 0 until creating or connecting runs, and 0 matches
						// neither branch, so no listener is called.
						if (current_type == TYPE_CONNECT) {

							// STATE_DOING reaching 360 means no result was reported in time, so it
							// is a timeout.
							switch (state) {
								case STATE_DOING:
									// timeOut
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.connectTimeOut();
										SoundPlayer.getInstance().playSound(getContext(), R.raw.wififouard);
									}
									break;
								case STATE_SUCCESS:
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.connectSuccess();
									}
									break;
								case STATE_FAILURE:
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.connectFailure();
										SoundPlayer.getInstance().playSound(getContext(), R.raw.wififouard);
									}
									break;
							}
						} else if (current_type == TYPE_CREATE) {

							switch (state) {
								case STATE_DOING:
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.createTimeOut();

									}
									// timeOut
									break;
								case STATE_SUCCESS:
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.createSuccess();
									}
									break;
								case STATE_FAILURE:
									if (onConnectOrCreateStateChangeListener != null) {
										onConnectOrCreateStateChangeListener.createFailure();
									}
									break;
							}
						}
					}
				});
			} else {

				// 后半圈放慢速度
				if (mProgress == 180 && state == TASK_DOING_STATE.STATE_DOING) {
					// At 180 degrees in the waiting state, a new timer ticking every 150 ms
					// replaces the old one, and its first run comes at once. Startup and
					// percentComplete lock the same monitor, so a timer they just installed is not
					// overwritten.
					synchronized (TasksCompletedView.this) {
						if (owner == hearTimer) {
							cancelTimer();
							hearTimer = new Timer();
							hearTimer.schedule(new ChecOnlinekTask(state), new Date(), 150);
						}
					}
				}

				setProgress(mProgress);
			}
		}

	}

	/**
	 * 画文字和环形
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// getWidth() / 2 is integer division. Example: width 200 and stroke 10 give radius 90 and
		// ring radius 95, so the stroke spans 90 to 100 and its outer edge meets the view's side;
		// the centre circle uses radius + 1 to meet the ring's inner edge.
		radius = getWidth() / 2 - mStrokeWidth;
		// 进度条半径是radius加上画笔宽度的一半
		mRingRadius = radius + mStrokeWidth / 2;
		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;

		// 绘制中心圆
		canvas.drawCircle(mXCenter, mYCenter, radius + 1, mCirclePaint);

		// 绘制领域 圆环
		canvas.drawCircle(mXCenter, mYCenter, mRingRadius, homePaint);
		// 绘制外部圆环
		RectF oval = new RectF();
		// 左上角
		oval.left = (mXCenter - mRingRadius);

		oval.top = (mYCenter - mRingRadius);

		// 右下角
		oval.right = (mXCenter + mRingRadius);

		oval.bottom = (mYCenter + mRingRadius);
		// Progress 0 draws no arc, only the background ring.
		if (mProgress > 0) {
			// Starting at -90 degrees puts the arc's start at the top, and it sweeps mProgress
			// degrees clockwise, one degree per unit since the total is 360.
			canvas.drawArc(oval, -90, mProgress, false, mRingPaint); // 根据进度画圆环
		}

		// recycleBitmap leaves bmp set, so this isRecycled check is what hides a recycled image.
		if (bmp != null && !bmp.isRecycled()) {
			if (defaltCenterY == 0) {
				canvas.drawBitmap(bmp, mXCenter - bmp.getWidth() / 2, mYCenter - bmp.getHeight() / 2, null);
			} else {
				canvas.drawBitmap(bmp, mXCenter - bmp.getWidth() / 2, defaltCenterY, null);
			}
		}
		// 画文字
		if (!TextUtils.isEmpty(text)) {
			mTextPaint.setColor(mSuccessColor);
			mTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), textSize));
			mTxtWidth = mTextPaint.measureText(text, 0, text.length());
			canvas.drawText(text, mXCenter - mTxtWidth / 2, textdefaltCenterY, mTextPaint);
		}

		if (!TextUtils.isEmpty(text1)) {
			mTextPaint.setColor(getResources().getColor(R.color.success_browser));
			mTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), textSize));
			mTxtWidth = mTextPaint.measureText(text1, 0, text1.length());
			// When text1 at 16 sp is as wide as the view or wider, it is re-measured at 12 sp so
			// the centring uses the smaller width.
			if (mTxtWidth >= getWidth()) {
				mTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), 12));
				mTxtWidth = mTextPaint.measureText(text1, 0, text1.length());
			}
			// The baseline sits one line height below text's baseline.
			canvas.drawText(text1, mXCenter - mTxtWidth / 2, textdefaltCenterY + mTxtHeight, mTextPaint);

		}
		canvas.setDrawFilter(pfd);
	}

	/**
	 * Sets only the first line; postInvalidate lets this be called from a thread other than the UI
	 * thread.
	 */
	public void drawText(String text) {
		this.text = text;
		postInvalidate();
	}

	/**
	 * 连接热点失败,显示图标 1.xx热点不可用 //移除Handler 的Message 2.继续等待 重置图标，XX热点
	 */
	public void connectFailure() {
		// Greys the circle and background ring, gives the arc the failure colour, then finishes
		// the sweep; the callback that fires depends on current_type, not on this method's name.
		recycleBitmap();
		mRingPaint.setColor(mFailureRingColor);
		mCirclePaint.setColor(0xfff4f4f4);// 浅灰色
		homePaint.setColor(0xffdee8e8);
		percentComplete(TASK_DOING_STATE.STATE_FAILURE);
	}

	/**
	 * 显示成功
	 */
	public void connectSuccess() {
		// 默认颜色
		connectSuccess(0xfff8981d);
	}

	/**
	 * 显示成功
	 */
	public void connectSuccess(int successColor) {

		// Same as connectFailure but with the given arc colour and STATE_SUCCESS.
		recycleBitmap();
		mRingPaint.setColor(successColor);
		mCirclePaint.setColor(0xfff4f4f4);// 浅灰色
		homePaint.setColor(0xffdee8e8);
		percentComplete(TASK_DOING_STATE.STATE_SUCCESS);
	}

	/**
	 * 点对点连接（连接中）
	 */
	public void connecting(boolean isClientConnected) {
		// 默认颜色
		connecting(isClientConnected, 0xfff8981d);
	}

	/**
	 * 点对点连接（连接中）
	 */
	public void connecting(boolean isClientConnected, int successColor) {
		// Restarts the sweep from 0 at 30 ms per degree without changing colours or text.
		current_type = TYPE_CONNECT;
		recycleBitmap();
		// 首先背景色消失，然后进度条继续
		startCheckOnlineTask();
	}

	/**
	 * Cancels any running sweep and restarts it from 0 in the waiting state, one caller at a time
	 * on the view's monitor.
	 */
	private synchronized void startCheckOnlineTask() {
		cancelTimer();
		mProgress = 0;
		hearTimer = new Timer();
		hearTimer.schedule(new ChecOnlinekTask(TASK_DOING_STATE.STATE_DOING), new Date(), 30);
	}

	/**
	 * android 创建开始
	 */
	public void androidCreating() {

		creating(CREATE_TYPE_ANDROID);

	}

	/**
	 * iphone 创建开始
	 */
	public void iPhoneCreating() {
		creating(CREATE_TYPE_IPHONE);
	}

	/**
	 * wp 创建开始
	 */
	public void wpCreating() {
		creating(CREATE_TYPE_WP);
	}

	/**
	 * 创建热点的动画
	 * 
	 * @param createType
	 *            创建热点的类型
	 */
	public void creating(int createType) {
		// create_type is read later by setColorWhite to choose the texts.
		create_type = createType;
		current_type = TYPE_CREATE;
		SoundPlayer.getInstance().playSound(getContext(), R.raw.wifiopen);

		recycleBitmap();
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.create_ap_default);
		mTextPaint.setColor(getResources().getColor(R.color.cGrey));
		postInvalidate();
		startCheckOnlineTask();

	}

	/**
	 * 创建热点时设置白色
	 */
	public void setColorWhite() {
		// A non-zero defaltCenterY moves the bitmap to a fixed top position; restoreColor sets it
		// back to 0.
		setDefaltCenterY(getContext().getResources().getDimension(R.dimen.iPhone_margintop));
		// iPhone and Windows Phone types show the hotspot SSID under a type-specific caption; any
		// other type shows the nickname.
		if (create_type == CREATE_TYPE_IPHONE) {
			text1 = NetworkUtils.getWifiApSsid(getContext());
			text = getContext().getString(R.string.create_listevent_e);
		} else if (create_type == CREATE_TYPE_WP) {
			text1 = NetworkUtils.getWifiApSsid(getContext());
			text = getContext().getString(R.string.create_iPhone);
		} else {
			text1 = AppPreferences.getNickname();
			text = getContext().getString(R.string.introduce);

		}

		// Paints all three shapes white; restoreColor brings back the stored colours.
		mCirclePaint.setColor(Color.WHITE);
		mRingPaint.setColor(Color.WHITE);
		homePaint.setColor(Color.WHITE);

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.create_ap_default);
		postInvalidate();

	}

	/**
	 * 创建热点失败, 1。热点初始化状态。
	 */
	public void creatFailure() {
		// Clears both text lines and shows the help image, then finishes the sweep in the failure
		// state.
		SoundPlayer.getInstance().playSound(getContext(), R.raw.wififouard);
		recycleBitmap();
		text = "";
		text1 = "";
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.create_ap_help);
		postInvalidate();
		percentComplete(TASK_DOING_STATE.STATE_FAILURE);
	}

	/**
	 * 创建热点成功
	 */
	public void creatSuccess() {
		// Only finishes the sweep; colours and image stay as they are.
		percentComplete(TASK_DOING_STATE.STATE_SUCCESS);
	}

	/**
	 * Sets progress directly without touching the timer, so a running sweep keeps counting from
	 * the new value.
	 */
	public void setProgress(int value) {
		mProgress = value;
		postInvalidate();
	}

	/**
	 * Finishes the ring quickly (2 ms per degree) from wherever progress stands, then reports the
	 * given state. The guard skips progress already at 360 or above, so a finished sweep fires no
	 * second callback.
	 */
	public synchronized void percentComplete(TASK_DOING_STATE state) {
		if (mProgress >= mTotalProgress) {
			return;
		}
		cancelTimer();
		hearTimer = new Timer();
		hearTimer.schedule(new ChecOnlinekTask(state), new Date(), 2);

	}

	public void recycleBitmap() {
		if (bmp != null) {
			bmp.recycle();
		}
	}

	public void restoreColor() {
		// Resets text, bitmap position and paint colours, but leaves the timer, progress and
		// bitmap as they are.
		text1 = "";
		text = "";
		defaltCenterY = 0;
		mCirclePaint.setColor(mCircleColor);
		mRingPaint.setColor(mRingColor);
		homePaint.setColor(outerColor);
	}

	public void setBackround(int resId) {
		recycleBitmap();
		bmp = BitmapFactory.decodeResource(getResources(), resId);
		postInvalidate();
	}

	/**
	 * Fills the centre circle with the ring colour and shows the success icon; the arc keeps its
	 * current progress.
	 */
	public void showCreatSucess() {
		recycleBitmap();
		mRingPaint.setColor(mRingColor);
		mCirclePaint.setColor(mRingColor);
		mTextPaint.setColor(mSuccessColor);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_creat_sucesss);
		postInvalidate();
	}

	/**
	 * 重置文字、计时器、图片和进度
	 */
	public void initAll() {
		// Colours are not restored here; restoreColor does that.
		text = "";
		text1 = "";
		cancelTimer();
		recycleBitmap();
		postInvalidate();
		mProgress = 0;
		clearAnimation();
	}

	/**
	 * Only the stored default changes; the ring paint picks it up when restoreColor or
	 * showCreatSucess runs.
	 */
	public void setRingColor(int ringColor) {
		mRingColor = ringColor;
	}

	/**
	 * Only the stored default changes; mCirclePaint picks it up when restoreColor runs.
	 */
	public void setCircleColor(int circleColor) {
		mCircleColor = circleColor;
	}

	/**
	 * Sets the visibility of this view and resets its state when it is not visible.
	 * 
	 * @param visibility
	 *            One of {@link #VISIBLE}, {@link #INVISIBLE}, or {@link #GONE}.
	 */
	@Override
	public void setVisibility(int visibility) {
		// Any non-visible state stops the sweep, clears the text and recycles the image before
		// hiding.
		if (visibility != View.VISIBLE) {
			initAll();
		}
		super.setVisibility(visibility);
	}

	/**
	 * 返回计算 总等待的时间
	 * 
	 * @return 剩余等待的毫秒数
	 */
	public long getTimeout() {
		// Remaining time of a waiting sweep; the 2 ms finish is not counted. Example: progress 100
		// gives value 260, so 180*150 + 80*30 = 29400 ms; progress 270 gives 90*150 = 13500 ms;
		// progress 0 gives 32400 ms.
		int value = 360 - mProgress;

		if (value <= 0) {
			return 0;
		} else if (value >= 180) {
			// 后半圈每度150毫秒, 前半圈剩余的每度30毫秒
			int sub = value - 180;
			long delay = 180 * 150 + sub * 30;
			return delay;
		} else {
			// 只剩后半圈, 每度150毫秒
			long delay = (long) (value * 150);
			return delay;
		}

	}

	/**
	 * Called on _handler's thread once a sweep reaches 360: connect methods when current_type is
	 * TYPE_CONNECT, create methods when it is TYPE_CREATE; TimeOut means the sweep ended in the
	 * waiting state.
	 */
	public interface OnConnectOrCreateStateChangeListener {
		public void connectFailure();

		public void connectSuccess();

		public void connectTimeOut();

		public void createSuccess();

		public void createFailure();

		public void createTimeOut();
	}

}
