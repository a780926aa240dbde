/*
 * Draws a round progress indicator: a rim, a filled centre disc and either an endlessly spinning
 * arc (with an optional centred bitmap) or an arc clockwise from the top whose sweep in degrees is
 * mConnectProgress. A java.util.Timer runs ChecOnlinekTask, which adds one degree per tick: every
 * 30 ms up to 180, then every 150 ms. A call to percentComplete replaces that timer with a 2 ms
 * one carrying a final state. On reaching 360 the task posts to the view's Handler, which picks a
 * listener callback or error sound from current_type and that state. Nothing past the rim and disc
 * is drawn when the system animator duration scale is zero.
 */
package com.lorbeto.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.intent.SoundPlayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ScanProgressWheel extends View {

	private static final String TAG = ProgressWheel.class.getSimpleName();

	/**
	 * Spinning-bar sizes in degrees: the arc is never shorter than barLength and grows by up to
	 * barMaxLength - barLength (254). pauseGrowingTime is in milliseconds.
	 */
	private final int barLength = 16;
	private final int barMaxLength = 270;
	private final long pauseGrowingTime = 200;
	int mXCenter;
	protected Bitmap bmp;
	int mYCenter;
	private int circleRadius = 28;
	private boolean fillRadius = false;
	/**
	 * Timing state for updateBarLength. timeStartGrowing and pausedTimeWithoutGrowing are
	 * milliseconds; barExtraLength is degrees added to barLength.
	 */
	private double timeStartGrowing = 0;
	private double barSpinCycleTime = 460;
	private float barExtraLength = 0;
	private boolean barGrowingFromFront = true;
	private long pausedTimeWithoutGrowing = 0;
	private int barColor = 0xAA000000;
	private int rimColor = 0x00000000;
	private Paint barPaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint centerPaint = new Paint();
	private RectF circleBounds = new RectF();
	private float barWidth;
	private float rimWidth;
	/**
	 * Head angle of the spinning bar in degrees, wrapped into 0..360 by onDraw; separate from
	 * mConnectProgress, which drives the non-spinning arc.
	 */
	private float mProgress;
	private boolean isSpinning;
	private int centerColor;
	private float defaltCenterY;

	/**
	 * False when the animator duration scale is 0; onDraw then draws only the rim and centre disc.
	 */
	private boolean shouldAnimate;
	private float radius;
	private float spinSpeed = 230;
	private long lastTimeAnimated = 0;
	/**
	 * Created with the view, so it posts to the looper of the thread that constructs the view; the
	 * timer's completion callbacks therefore run there rather than on the Timer thread.
	 */
	Handler _handler = new Handler();
	/**
	 * Outcome carried by a ChecOnlinekTask. STATE_DOING means no result yet, so reaching 360 in
	 * that state is treated as a timeout.
	 */
	static enum TASK_DOING_STATE {
		STATE_DOING,
		STATE_SUCCESS,
		STATE_FAILURE
	}
	/**
	 * Runs on the Timer's background thread once per tick. It keeps the timer it was scheduled on,
	 * so it can tell whether it still belongs to the view's current timer.
	 */
	static class ChecOnlinekTask extends TimerTask{
		final ScanProgressWheel wheel;
		TASK_DOING_STATE state;
		final Timer timer;
		public ChecOnlinekTask(ScanProgressWheel wheel,TASK_DOING_STATE state) {
			this.wheel = wheel;
			this.state = state;
			this.timer = wheel.hearTimer;
		}
		@Override
		public void run() {
			if(wheel.mConnectProgress < wheel.mTotalProgress){
				wheel.mConnectProgress ++;
			}
			// Reaching 360 ends the run: the timer is cancelled first so no further ticks arrive,
			// then the result is handled on the handler's thread.
			if(wheel.mConnectProgress>=wheel.mTotalProgress){
				wheel.cancelTimer();
				wheel._handler.post( new Runnable() {
					@Override
					public void run() {
						// current_type 2 is set by connecting(); 1 is a create run. With 0, or
						// with no listener, nothing is reported, except that a connect failure
						// still plays the error sound.
						if(wheel.current_type == 2) {
							switch (state) {
							case STATE_FAILURE:
								SoundPlayer.getInstance().playSound(wheel.getContext(),R.raw.errormessage);
								break;
							case STATE_SUCCESS:
								if(wheel.onConnectOrCreateStateChangeListener != null ) wheel.onConnectOrCreateStateChangeListener.connectSuccess();
								break;
							// Still STATE_DOING at 360 means percentComplete was never called, so
							// the full slow sweep elapsed as a timeout.
							case STATE_DOING:
								if(wheel.onConnectOrCreateStateChangeListener != null ){
									wheel.onConnectOrCreateStateChangeListener.connectTimeOut();
									SoundPlayer.getInstance().playSound(wheel.getContext(),R.raw.errormessage);
								}
								break;
							default:
								break;
							}
						} else if(wheel.current_type == 1) {
							switch (state) {
							case STATE_FAILURE:
								if(wheel.onConnectOrCreateStateChangeListener != null ) wheel.onConnectOrCreateStateChangeListener.createFailure();;
								break;
							case STATE_SUCCESS:
								if(wheel.onConnectOrCreateStateChangeListener != null ) wheel.onConnectOrCreateStateChangeListener.createSuccess();;
								break;
							case STATE_DOING:
								if(wheel.onConnectOrCreateStateChangeListener != null ) wheel.onConnectOrCreateStateChangeListener.createTimeOut();;
								break;
							default:
								break;
							}
						}
					}
				});
			}else {
				// Slow down the timer once half of the circle is reached
				if(wheel.mConnectProgress == 180 && state == TASK_DOING_STATE.STATE_DOING){
					// Shares the view's lock with percentComplete. The identity check stops a task
					// from an already replaced timer from swapping the timer a second time and
					// overwriting one that percentComplete just installed.
					synchronized (wheel) {
						if (wheel.hearTimer == timer) {
							wheel.cancelTimer();
							// A cancelled Timer cannot schedule again, so a new one is needed for
							// the slower 150 ms period.
							wheel.hearTimer = new Timer();
							wheel.hearTimer.schedule(new ChecOnlinekTask(wheel,state), new Date(), 150);
						}
					}
				}
				wheel.setProgress(wheel.mConnectProgress);
			}
		}
		
	}
	
	Timer hearTimer ;
	TasksCompletedView.OnConnectOrCreateStateChangeListener onConnectOrCreateStateChangeListener;
	public void setOnConnectOrCreateStateChangeListener(TasksCompletedView.OnConnectOrCreateStateChangeListener onConnectOrCreateStateChangeListener) {
		this.onConnectOrCreateStateChangeListener = onConnectOrCreateStateChangeListener;
	}
	
	public ScanProgressWheel(Context context) {
		super(context);
		initColor(context);
	}

	public ScanProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColor(context);
	}


	
	/**
	 * Bar and rim share the width from the dimension resource. It also reads the animator scale
	 * once, so a later change to that setting is not seen by this view.
	 */
	private void initColor(Context context) {
		barWidth = context.getResources().getDimension(
				R.dimen.default_progread_line_width);
		rimWidth = barWidth;
		rimColor = Color.rgb(247, 241, 250);
		barColor = Color.rgb(54, 53, 54);
		centerColor = Color.rgb(133, 7, 7);
		setAnimationEnabled();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setAnimationEnabled() {
		float animationScale;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			animationScale = Settings.Global.getFloat(getContext().getContentResolver(),Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
		} else {
			animationScale = Settings.System.getFloat(getContext().getContentResolver(),Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
		}

		// Any non-zero scale, even a tiny one, enables drawing.
		shouldAnimate = animationScale != 0;
	}

	/**
	 * Example with width 200 and barWidth 10: the centre is 100, the stroke diameter is 190 and
	 * the bounds are 5..195. The 10-wide stroke at radius 95 then reaches the view edge, and the
	 * disc radius of 90 meets its inner edge. Only the width sets the size, so the view should be
	 * at least as tall as wide.
	 */
	private void setupBounds(int layout_width, int layout_height) {
		mXCenter =(layout_width)/2;
		mYCenter = (layout_height)/2;

		radius =  mXCenter - barWidth;
		float circleDiameter = (mXCenter - barWidth / 2) * 2;
		float circleCenterLeft =(mXCenter - circleDiameter/2);
		float circleCenterTop =(mYCenter - circleDiameter/2);
		circleBounds =	 new RectF(circleCenterLeft ,circleCenterTop ,(mXCenter + circleDiameter/2), (mYCenter + circleDiameter/2));
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		
		centerPaint.setColor(centerColor);
		centerPaint.setAntiAlias(true);
		centerPaint.setStyle(Paint.Style.FILL);
		
	}
	/**
	 * Starts the 30 ms-per-degree sweep from zero; 180 degrees take about 5.4 s before the switch
	 * to 150 ms.
	 */
	private void startCheckOnlineTask() {
		mConnectProgress = 0 ;
		hearTimer = new Timer();
		hearTimer.schedule(new ChecOnlinekTask(this,TASK_DOING_STATE.STATE_DOING), new Date(), 30);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw the rim
		
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		canvas.drawCircle(mXCenter,mYCenter, radius, centerPaint);
		boolean mustInvalidate = false;
		if (shouldAnimate) {

			if (isSpinning) { // Draw the spinning bar

				if(bmp != null && !bmp.isRecycled()) {
					if (defaltCenterY == 0 ) {
						canvas.drawBitmap(	bmp,mXCenter - bmp.getWidth() / 2 ,mYCenter - bmp.getHeight() / 2, null);
					}else {
						canvas.drawBitmap(	bmp,mXCenter - bmp.getWidth() / 2 ,defaltCenterY, null);
					}
				}
				mustInvalidate = true;
				// Advances the head by spinSpeed degrees per second of elapsed time. With the
				// default 230 and a 16 ms frame it moves about 3.7 degrees; 90 is subtracted so
				// angle 0 sits at the top.
				long deltaTime = (SystemClock.uptimeMillis() - lastTimeAnimated);
				float deltaNumberOfSpins = (spinSpeed) * deltaTime / 1000f;
				updateBarLength(deltaTime);
				mProgress += deltaNumberOfSpins;
				if (mProgress > 360)
					mProgress -= 360;
				lastTimeAnimated = SystemClock.uptimeMillis();
				float from = mProgress - 90;
				float length = barLength + barExtraLength;

				if (isInEditMode()) {
					from = 0;
					length = 135;
				}

				canvas.drawArc(circleBounds, from, length , false, barPaint);
			}

			// The timer-driven sweep is shown only while not spinning, drawn clockwise from the
			// top.
			if (!isSpinning && mConnectProgress > 0) {

				canvas.drawArc(circleBounds, -90, mConnectProgress, false, barPaint);
			}

			if (mustInvalidate) {
				// Asks for another frame at once, so spinning continues for as long as isSpinning
				// stays true.
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Without an exact size the wanted size is circleRadius plus padding (28 by default).
		int viewWidth = circleRadius + this.getPaddingLeft() + this.getPaddingRight();
		int viewHeight = circleRadius + this.getPaddingTop() + this.getPaddingBottom();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			//Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			width = Math.min(viewWidth, widthSize);
		} else {
			//Be whatever you want
			width = viewWidth;
		}

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY|| widthMode == MeasureSpec.EXACTLY) {
			//Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			height = Math.min(viewHeight, heightSize);
		} else {
			//Be whatever you want
			height = viewHeight;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.setupBounds(w, h);
		this.setupPaints();
		this.postInvalidate();
	}

	/**
	 * After a 200 ms pause, each 460 ms cycle eases the extra length with a cosine. It goes from 0
	 * to 254 when growing, then from 254 back to 0 when shrinking, and the direction flips at each
	 * cycle end.
	 */
	private void updateBarLength(long deltaTimeInMilliSeconds) {
		if (pausedTimeWithoutGrowing >= pauseGrowingTime) {
			timeStartGrowing += deltaTimeInMilliSeconds;

			if (timeStartGrowing > barSpinCycleTime) { // We completed a size change cycle
															// (growing or shrinking)
				timeStartGrowing -= barSpinCycleTime;
				pausedTimeWithoutGrowing = 0;
				barGrowingFromFront = !barGrowingFromFront;
			}

			// Goes from 0 to 1 over a cycle. At the midpoint, 230 ms, it is cos(1.5π)/2 + 0.5 =
			// 0.5, so the growing bar has 127 extra degrees.
			float distance = (float) Math.cos((timeStartGrowing / barSpinCycleTime + 1) * Math.PI) / 2 + 0.5f;
			float destLength = (barMaxLength - barLength);

			if (barGrowingFromFront) {
				barExtraLength = distance * destLength;
			} else {
				float newLength = destLength * (1 - distance);
				// When shrinking, the head moves forward by the lost length so the tail shortens
				// and the front end stays put.
				mProgress += (barExtraLength - newLength);
				barExtraLength = newLength;
			}
		} else {
			pausedTimeWithoutGrowing += deltaTimeInMilliSeconds;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding or removing the view stops the timer, recycles the bitmap and clears the
		// progress, so a later run starts from zero.
		if(visibility != VISIBLE){
			initAll();
		}
		super.setVisibility(visibility);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibility == VISIBLE) {
			// Resets the frame clock so the time spent hidden doesn't turn into one large jump in
			// the spin.
			lastTimeAnimated = SystemClock.uptimeMillis();
		}
	}

	/*
	 * PUBLIC INTERFACE
	 */

	/**
	 * Reset the count (in increment mode)
	 */
	@SuppressWarnings("deprecation")
	public void resetCount() {
		mProgress = 0;
		this.postInvalidate();
	}

	/**
	 * Turn on spinning mode
	 */
	public void spin() {
		lastTimeAnimated = SystemClock.uptimeMillis();
		isSpinning = true;
		this.postInvalidate();
	}


	/**
	 * Turn off spin mode
	 */
	@SuppressWarnings("deprecation")
	public void stopSpinning() {
		isSpinning = false;
		mProgress = 0;
		this.postInvalidate();
	}


	int mConnectProgress;
	
	/**
	 * Set the progress to a specific value
	 */
	public void setProgress(int i) {
		mConnectProgress = i;
		this.postInvalidate();
	}

	/**
	 * Degrees in a full sweep; reaching it ends a timer run.
	 */
	int mTotalProgress = 360;

	/**
	 * Cancels but keeps the reference; every new schedule therefore makes a fresh Timer.
	 */
	public void cancelTimer() {
		if(hearTimer != null) {
			hearTimer.cancel();
			hearTimer.purge();
		}
	}
	/*
	 * GETTERS & SETTERS
	 */

	public int getCircleRadius() {
		return circleRadius;
	}
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		if (!isSpinning) {
			this.postInvalidate();
		}
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		this.setupPaints();
		if (!isSpinning) {
			this.postInvalidate();
		}
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		this.setupPaints();
		if (!isSpinning) {
			this.postInvalidate();
		}
	}
	
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		this.setupBounds(getWidth(), getHeight());
		this.setupPaints();
		if(!isSpinning) this.postInvalidate();
	}

	public float getBarWidth() {
		return barWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
		this.setupPaints();
		if(!isSpinning) this.postInvalidate();
	}

	public float getRimWidth() {
		return rimWidth;
	}

	/**
	 * Sets the base spinning rotation speed, when not actively spinning. The number of rotations in 1 seconds
	 * 
	 * @param speed
	 *           the number of rotations per seconds
	 */
	public void setSpinSpeed(float speed) {
		// Stored as degrees per second: 1.5 rotations per second becomes 540.
		this.spinSpeed = speed * 360.0f;
	}

	/**
	 * @return the base spinning rotation speed, when not actively spinning. The number of rotations in 1 seconds
	 */
	public float getSpinSpeed() {
		return spinSpeed / 360.0f;
	}


	/**
	 * Leaves isSpinning untouched; it only ends the timer sweep and drops the bitmap.
	 */
	public	void	initAll(){
		cancelTimer();
		recycleBitmap();
		postInvalidate();
		mConnectProgress = 0;
		clearAnimation();
	}
	
	public void recycleBitmap(){
		if(bmp != null ) {
			bmp.recycle();
		}
	}

	public boolean isSpinning() {
		return isSpinning;
	}

	int current_type = 0;
	private static final int TYPE_CREATE = 1;
	private static final int TYPE_CONNECT = 2;

	public void connecting(boolean is_three_time) {
		connecting(is_three_time,-485347);
	}

	/**
	 * Marks the run as a connect, so a timeout or failure plays the error sound, then starts the
	 * sweep from zero.
	 */
	public void connecting(boolean is_three_time,int resourceLogo) {

		current_type = TYPE_CONNECT;
		recycleBitmap(); 
		startCheckOnlineTask();
		Logger.log("pwd_action", "registerReceiver");
	}
	
	
	/**
	 * Speeds the sweep to the end with the given outcome. From 180 to 360 at 2 ms per degree takes
	 * about 360 ms. Once 360 is reached nothing happens, since that run has already reported.
	 */
	public void percentComplete(TASK_DOING_STATE status) {
		synchronized (this) {
		if(mConnectProgress < mTotalProgress) {
			cancelTimer();
			hearTimer = new Timer();
			hearTimer.schedule(new ChecOnlinekTask(this,status), new Date(), 2);
		}
		}
	}
	
	public void connectSuccess() {
		connectSuccess(-485347);
	}

	public void connectSuccess(int resourceLogo) {
		recycleBitmap();
		percentComplete(TASK_DOING_STATE.STATE_SUCCESS);
	}

	/**
	 * The decoded bitmap is drawn only while spinning. recycleBitmap leaves the field set, and
	 * onDraw skips it once it is recycled.
	 */
	public void setBackround(int resourceLogo) {
		recycleBitmap();
		bmp = BitmapFactory.decodeResource(getResources(), resourceLogo);
		this.postInvalidate();
	}

	/**
	 * Milliseconds left on the normal sweep: degrees below 180 cost 30 ms each and degrees from
	 * 180 cost 150 ms each. At progress 0 that is 27000 + 180 * 30 = 32400; at 300 it is 60 * 150
	 * = 9000.
	 */
	public long getTimeout() {
		long timea = 0;
		int temp = 360 - mConnectProgress;
		if(temp <= 0) {
			 timea = 0;
		}else if(temp >= 180) {
			timea = 27000 +  ((temp -180) * 30);
		}else {
			timea = 150 * temp;
		}
		return timea;
	}


}
