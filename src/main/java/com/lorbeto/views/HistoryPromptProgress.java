/*
 * Draws a round badge as a filled red circle, showing a count in white text or a refresh icon when
 * the count is "0". When started, a ring with a rotating sweep gradient spins around the edge;
 * onDraw schedules the next frame itself and turns the shader 10 degrees each time. setText
 * supplies the count and starts the spin, and a count of 0 stops it on the next draw.
 * setVisibility animates changes between VISIBLE and INVISIBLE, and any hide stops the spin
 * through initAll.
 */
package com.lorbeto.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorbeto.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class HistoryPromptProgress extends View {
	private Paint mTextPaint;
	private int mTextColor;
	private Paint mRotatePaint;
	private int mRotateColor;
	private Paint mCenterPaint;
	private int mCenterColor;
	protected int mXCenter;
	protected int mYCenter;

	// 参数
	private float mCenterRadius;
	private float mRingRadius;
	private float mStrokeWidth;
	float textSize;
	Shader mShader;
	String mCenterString = "0";
	private Matrix matrix;
	/**
	 * Rotation of the gradient in degrees, kept in the range 0 to 350 by wrapping after each 10
	 * degree step.
	 */
	int currentAngle = 0;
	private float mTxtWidth;
	/**
	 * Height of the text bounds of "0" at construction, used to centre each later number
	 * vertically.
	 */
	int textHeight;

	/**
	 * While true, onDraw draws the ring and invalidates again at once, which keeps the spin
	 * running.
	 */
	boolean start = false;

	protected Bitmap bmp;

	public HistoryPromptProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initVariable();
	}

	//初始化属性
	private void initAttrs(Context context, AttributeSet attrs) {
		mTextColor = Color.rgb(255, 255, 255);
		mRotateColor = Color.rgb(255, 255, 255);
		mCenterColor = Color.rgb(243, 66, 53);
		mStrokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.t3);
		textSize = context.getResources().getDimensionPixelOffset(R.dimen.t1);
		matrix = new Matrix();
	}
	
	//初始化其他属性
	private void initVariable() {
		mRotatePaint = new Paint();
		mRotatePaint.setAntiAlias(true);
		mRotatePaint.setColor(mRotateColor);
		mRotatePaint.setStyle(Style.STROKE);
		mRotatePaint.setStrokeWidth(mStrokeWidth);
		mRotatePaint.setStrokeCap(Cap.SQUARE);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(textSize);
		Rect bounds = new Rect();
		mTextPaint.getTextBounds(mCenterString, 0, mCenterString.length(),
				bounds);
		// Measured once from the initial string, so later numbers are centred using the height of
		// "0".
		textHeight = bounds.height();

		mCenterPaint = new Paint();
		mCenterPaint.setAlpha(255);
		mCenterPaint.setColor(mCenterColor);
		mCenterPaint.setAntiAlias(true);
	}

	/*
	 * 获取数值
	 */
	public int getCenterCount() {
		// Always parseable: the string starts as "0" and setText only stores non-negative
		// integers.
		return Integer.valueOf(mCenterString);
	}

	public void initAll() {
		// Stops the spin; a ring already drawn stays until the next draw.
		clearAnimation();
		stop();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置参数
		mCenterRadius = getWidth() / 2 - mStrokeWidth;
		// The ring stroke is centred half a stroke outside the circle, so its outer edge meets the
		// view edge: width 100 and stroke 6 give a circle radius of 44, a ring radius of 47, and a
		// stroke from 44 to 50.
		mRingRadius = mCenterRadius + mStrokeWidth / 2;
		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;

		//绘制背景
		canvas.drawCircle(mXCenter, mYCenter, mCenterRadius, mCenterPaint);

		//没有数字就显示刷新
		if (!TextUtils.isEmpty(mCenterString)) {
			// A count of 0 stops the spin and shows the refresh icon in place of text.
			if("0".equals(mCenterString)){
				start = false;
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh);
				
			}else {
				//如果刷新图片还在，则无条件回收该图片
				if(bmp != null && !bmp.isRecycled()){
					// A non-zero count frees the icon bitmap so only the number is drawn.
					bmp.recycle();
					bmp = null;
				}
				// 绘制文字
				mTxtWidth = mTextPaint.measureText(mCenterString, 0, mCenterString.length());
				// The text baseline is at (height + textHeight) / 2: a height of 100 and a
				// textHeight of 20 put it at 60, centring the glyphs.
				canvas.drawText(mCenterString, mXCenter - mTxtWidth / 2, (getHeight() + textHeight) / 2, mTextPaint);
			}
			
			//如果刷新图片已存在，绘画它
			if(bmp != null && !bmp.isRecycled()){
				canvas.drawBitmap(bmp, mXCenter-bmp.getWidth()/2, mYCenter-bmp.getHeight()/2, null);
			}
		}

		// draw loading
		RectF mRectF = new RectF();
		mRectF.left = mXCenter - mRingRadius;
		mRectF.top = mYCenter - mRingRadius;
		mRectF.right = mXCenter + mRingRadius;
		mRectF.bottom = mYCenter + mRingRadius;
		// 设置旋转
		matrix.setRotate(currentAngle, mXCenter, mYCenter);
		if (mShader == null) {
			// Created once, centred on the first draw's centre, and fading from transparent to
			// half-opaque white around the circle.
			mShader = new SweepGradient(mXCenter, mYCenter, new int[] {
					Color.TRANSPARENT, 0x80FFFFFF }, null);// shader:着色器
			mRotatePaint.setShader(mShader);// 画笔设置着色器
		}
		mShader.setLocalMatrix(matrix);// 着色器设置矩阵
		// The angle advances on every draw, even when the ring is not drawn.
		currentAngle += 10;
		if (currentAngle >= 360) {// 旋转角度
			currentAngle = 0;// 复位
		}
		if (start) {// 开始旋转
			canvas.drawArc(mRectF, currentAngle, 360, false, mRotatePaint);// 画外面的大圆
			invalidate();
		}
	}
	
	public void setText(int value) {
		// Negative values are ignored; the first valid value starts the spin, and a later 0 is
		// stopped by onDraw.
		if (value >= 0) {
			mCenterString = value + "";
			if (!start) {
				start = true;
				postInvalidate();
			}
		}
	}
	
	@Override
	public void setVisibility(final int visibility) {
		
		if(visibility != getVisibility()) {
			// Showing from INVISIBLE makes the view visible first so the fade and scale-in can be
			// seen.
			if(getVisibility() == View.INVISIBLE && visibility == View.VISIBLE) {
				super.setVisibility(visibility);
				ObjectAnimator anim_in_alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f,1.0f);
				ObjectAnimator anim_in_x = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
				ObjectAnimator anim_in_y = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
				AnimatorSet anim_in = new AnimatorSet();
				anim_in.playTogether(anim_in_alpha, anim_in_y, anim_in_x);
				anim_in.setDuration(500);
				anim_in.start();
			} else if(getVisibility() == View.VISIBLE && visibility == View.INVISIBLE) {
				ObjectAnimator anim_out_alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f,0.0f);
				ObjectAnimator anim_out_x = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
				ObjectAnimator anim_out_y = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
				AnimatorSet anim_out = new AnimatorSet();
				anim_out.playTogether(anim_out_alpha, anim_out_y, anim_out_x);
				anim_out.setDuration(500);
				anim_out.start();
				anim_out.addListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						HistoryPromptProgress.super.setVisibility(visibility);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});;
			} else {
				// Every other transition, including any involving GONE, applies at once without
				// animation.
				super.setVisibility(visibility);
			}
			// Any target other than VISIBLE resets the badge and stops the spin.
			if( visibility != View.VISIBLE) {
				initAll();
			}
		}
		
	}

	public void start() {
		start = true;
		postInvalidate();
	}

	public void stop() {
		start = false;
		postInvalidate();
	}
}
