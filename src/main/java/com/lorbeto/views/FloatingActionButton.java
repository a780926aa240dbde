/*
 * Draws a round action button as a shadowed circle in one color, with an optional bitmap centred
 * on top. Touches recolor the shared fill paint, darkening it while pressed, and onDraw reapplies
 * backgroundAlpha to that paint on every frame. animShow and animDismiss fade and scale the whole
 * view in or out, guarded by isShowing. startRotate and startrebelRotate turn it between 0 and 135
 * degrees while fading the circle through the backgroundAlpha property. The bounds from the first
 * layout pass are kept for the touch hit test.
 */
package com.lorbeto.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.lorbeto.importdata.bs;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * This class responsable for drawing a button which is build up from two layers:
 * One layer as draw background circle with shadow
 * And one layer as a bitmap which draws the icon in the middle of the background.
 * Additionally the color of the background circle will turn to a darker version of
 * it self if it gets into the pressed state or back if its released.
 */
@SuppressLint("ClickableViewAccessibility")
public class FloatingActionButton extends View {

	/**
	 * Fill paint for the circle; its color, alpha and shadow are changed by touch handling,
	 * setColor and the rotate animations, and onDraw reads all three.
	 */
	private final Paint mButtonPaint;
	private final Paint mDrawablePaint;
	private int mColor;

	// 按钮显示位置
	private int mLeftDisplayed = -1;
	/**
	 * With mLeftDisplayed, holds the bounds from the first layout pass in parent coordinates; -1
	 * means not yet captured.
	 */
	private int mRightDisplayed = -1;
	private int mTopDisplayed = -1;
	private int mBottomDisplayed = -1;
	@SuppressWarnings("unused")
	private float mYDisplayed = -1;
	private Bitmap mBitmap;
	/**
	 * When true, pressing keeps the normal color instead of darkening it; only setColor changes
	 * it.
	 */
	private boolean hasPressed = false;
	
	/**
	 * Guards animShow and animDismiss so a repeated call does not restart an animation already
	 * heading to the same state.
	 */
	boolean isShowing = true;
	
	/**
	 * Alpha from 0 to 255 applied to the circle paint on each draw; only the circle fades, not the
	 * bitmap.
	 */
	int backgroundAlpha = 255;
	
	/**
	 * Press hit area, rebuilt from the stored layout bounds on every action other than up or
	 * cancel.
	 */
	private Rect rect;
	
	
	public FloatingActionButton(Context context) {
		this(context, null);
	}

	public FloatingActionButton(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public FloatingActionButton(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);

		mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDrawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray a = getContext().obtainStyledAttributes(
				attributeSet, bs.s);
		// A missing color falls back to -1, which as ARGB is opaque white.
		mColor = a.getColor(bs.u, -1);

		mButtonPaint.setStyle(Style.FILL);
		mButtonPaint.setColor(mColor);
		// Shadow values default to radius 10, offset (0, 2) and black at alpha 100 when the
		// attributes are absent.
		mButtonPaint.setShadowLayer(a.getFloat(bs.y, 10.0f),
				a.getFloat(bs.w, 0.0f),
				a.getFloat(bs.x, 2.0f),
				a.getInteger(bs.v, Color.argb(100, 0, 0, 0)));

		Drawable drawable = a.getDrawable(bs.t);
		a.recycle();
		if (drawable != null) {
			// The drawable must be a BitmapDrawable; any other type makes this cast throw
			// ClassCastException.
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		setWillNotDraw(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Shadow layers on shapes are not drawn by hardware-accelerated canvases, so the view
			// is drawn in a software layer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		}
	}
	
	
	/**
	 * Scales the HSV value by 0.8, so a value of 1.0 becomes 0.8 while hue and saturation stay the
	 * same; the result comes back fully opaque.
	 */
	public static int darkenColor(int argb) {
		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		hsv[2] *= 0.8f;
		argb = Color.HSVToColor(hsv);
		return argb;
	}

	/**
	 * This method controls the hide animation
	 */
	public void animDismiss() {
		if(isShowing) {
			isShowing = false;
		ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
		ObjectAnimator anim_x = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
		ObjectAnimator anim_y = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(anim_alpha, anim_x, anim_y);
		// The overshoot makes the scale go briefly past its end value before settling.
		anim.setInterpolator(new OvershootInterpolator());
		anim.setDuration(500);
		anim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Rechecked at the end because animShow may have run during the fade; hiding then
				// would undo it.
				if(!isShowing) {
					setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		anim.start();
		}
	}
	
	/**
	 * This method controls the show animation
	 */
	public void animShow() {
		if(!isShowing) {
			isShowing = true;
		ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f,1.0f);
		ObjectAnimator anim_x = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
		ObjectAnimator anim_y = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(anim_alpha, anim_x, anim_y);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setDuration(500);
		anim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		// Made visible before the animation starts; a view set to GONE by animDismiss would not
		// draw the fade-in otherwise.
		setVisibility(View.VISIBLE);
		anim.start();
		}
	}
	
	private ObjectAnimator rotateAnimator;
	private ObjectAnimator backgroundAlphaAnimator;
	/**
	 * Getter and setter for the "backgroundAlpha" property that the rotate animations drive by
	 * name.
	 */
	public int getBackgroundAlpha() {
		return backgroundAlpha;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Setting a color on the paint also replaces its alpha, so the alpha is applied again on
		// each draw to keep a faded circle faded while touched.
		mButtonPaint.setAlpha(backgroundAlpha);
		final float viewCenterX = getWidth() / 2;
		final float viewCenterY = getHeight() / 2;
		// Dividing the width by 2.6 leaves a margin for the shadow: a 130 px wide view gets a 50
		// px radius around a centre at 65 px.
		final float radius = (float) (getWidth() / 2.6);
		canvas.drawCircle(viewCenterX, viewCenterY, radius, mButtonPaint);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap,
					(getWidth() - mBitmap.getWidth()) / 2,
					(getHeight() - mBitmap.getHeight()) / 2,
					mDrawablePaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout is recorded; later layouts, such as those moved by animation,
		// leave the stored bounds unchanged.
		if(mLeftDisplayed == -1) {
			mLeftDisplayed = left;
			mRightDisplayed = right;
			mTopDisplayed = top;
			mBottomDisplayed = bottom;
		}
		if(mYDisplayed == -1) {
			mYDisplayed = ViewHelper.getY(this);
		}
	}
	
	/**
	 * This method will make a color change in case of on and off
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int color;
		// Every action other than UP or CANCEL darkens the colour and re-captures the bounds.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			color = mColor;
		} else {
			color = darkenColor(mColor);
			rect = new Rect(mLeftDisplayed, mTopDisplayed, mRightDisplayed, mBottomDisplayed);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Adding the view's left and top turns local touch coordinates into parent
			// coordinates: with left 100 and right 200, local x 50 gives 150, which stays dark,
			// while local x 120 gives 220, which falls outside and restores the normal color.
			if(!rect.contains(mLeftDisplayed+(int)event.getX(), mTopDisplayed+(int)event.getY())) {
				color = mColor;
			}
		}
		
		// Applied last, so it overrides the darkening from every branch above.
		if (hasPressed) {
			color = mColor;
		}
		
		mButtonPaint.setColor(color);
		invalidate();
		// The superclass still handles click and press-state logic; only the color is changed
		// here.
		return super.onTouchEvent(event);
	}

	/**
	 * postInvalidate lets an animator or another thread request a redraw.
	 */
	public void setBackgroundAlpha(int alpha) {
		backgroundAlpha = alpha;
		postInvalidate();
	}
	/**
	 * 
	 * @param colorNormal The color of button
	 * @param colorPressed The shadow color of button; 0 keeps the normal color while pressed
	 */
	public void setColor(int colorNormal, int colorPressed) {
		mColor = colorNormal;
		// A pressed color of 0 is the flag for keeping the normal color while pressed; any other
		// value is also used as the shadow color.
		if (colorPressed==0) {
			hasPressed = true;
		} else {
			hasPressed = false;
		}
		mButtonPaint.setColor(mColor);
		// Shadow radius and offset are fixed here and replace any values read from XML attributes.
		mButtonPaint.setShadowLayer(10.0f, 0.0f, 2.0f, colorPressed);
		invalidate();
	}

	public void setDrawable(Drawable drawable) {
		// As in the constructor, the drawable must be a BitmapDrawable.
		mBitmap = ((BitmapDrawable) drawable).getBitmap();
		invalidate();
	}
	
	/**
	 * This method starts the rotation of the button aninmation
	 */
	public void startRotate() {
		if(rotateAnimator != null) {
			rotateAnimator.cancel();
		}
		if(backgroundAlphaAnimator != null) {
			backgroundAlphaAnimator.cancel();
		}
		// A shadow color of 0 is fully transparent, which hides the shadow while the circle fades
		// out.
		mButtonPaint.setShadowLayer(10.0f, 0.0f, 2.0f, 0);
		rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0f,135.0f);
		// ofInt reaches the property through getBackgroundAlpha and setBackgroundAlpha, and each
		// step posts a redraw.
		backgroundAlphaAnimator = ObjectAnimator.ofInt(this, "backgroundAlpha", 255, 0);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(backgroundAlphaAnimator, rotateAnimator);
		anim.setDuration(300);
		anim.start();
	}
	
	/**
	 * This method starts the rebel rotation of the button animation
	 */
	public void startrebelRotate(){
		if(rotateAnimator != null) {
			rotateAnimator.cancel();
		}
		if(backgroundAlphaAnimator != null) {
			backgroundAlphaAnimator.cancel();
		}
		// Restores the default shadow color from the constructor, not any color passed to
		// setColor.
		mButtonPaint.setShadowLayer(10.0f, 0.0f, 2.0f, Color.argb(100, 0, 0, 0));
		rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 135.0f,0.0f);
		backgroundAlphaAnimator = ObjectAnimator.ofInt(this, "backgroundAlpha", 0, 255);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(backgroundAlphaAnimator, rotateAnimator);
		anim.setDuration(300);
		anim.start();
	}
}
