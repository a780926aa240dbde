/*
 * Paints a filled circle centred on a chosen point behind its children and animates the circle's
 * radius to reveal or hide the view, while fading the child with id connect_content. show() grows
 * the circle from zero to the view's diagonal and fades the content in. dismiss() shrinks the
 * circle and fades the content out, then makes the view invisible. Each call cancels the animators
 * still running from the other, and a DialogAnimListener is told when each one finishes.
 */
package com.lorbeto.views;

import com.lorbeto.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class ConnectDialog extends RelativeLayout{
	private final Rect bounds = new Rect();
	private final Paint mypaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int X = 0;
	private int Y = 0;
	private float radius;
	private RelativeLayout content;
	private ObjectAnimator hoverAnimator;
	private ObjectAnimator alphaAnimator;
	private Drawable rippleBackground;
	private int rippleColor;
	private ValueAnimator alphaValueAnimator;
	DialogAnimListener mDialogAnimListener;
		
	public ConnectDialog(Context context) {
		this(context, null);
	}
	
	public ConnectDialog(Context context, AttributeSet attr) {
		super(context, attr);
		// A ViewGroup flagged will-not-draw skips its own draw(), so without this call the circle
		// would never be painted.
		setWillNotDraw(false);
		
		rippleColor = getResources().getColor(R.color.connect_inner_color);
		rippleBackground = new ColorDrawable(Color.TRANSPARENT);
		mypaint.setColor(rippleColor);
	}
	
	private float getRadius() {
		return radius;
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Every added child replaces the content reference, so the last child added decides which
		// view fades.
		content = (RelativeLayout) child.findViewById(R.id.connect_content);
		super.addView(child, index, params);
	}

	public void dismiss() {
		if(hoverAnimator != null) hoverAnimator.cancel();
		if(alphaAnimator != null) {
			// Listeners are removed before cancel() because cancelling still fires onAnimationEnd;
			// here that drops a pending show-end callback.
			alphaAnimator.removeAllListeners();
			alphaAnimator.cancel();
		}
		
		// The diagonal is the farthest any point in the view can be from the centre, so the circle
		// starts out covering the whole view. For example, a 300 by 400 view gives 500.
		double radius = Math.sqrt(Math.pow(getWidth(), 2) + Math.pow(getHeight(), 2));
		
		// The "radius" property is applied through setRadius, which invalidates so each frame
		// redraws the circle.
		hoverAnimator = ObjectAnimator.ofFloat(this, "radius", (float)radius, 0);
		hoverAnimator.setInterpolator(new LinearInterpolator());
		hoverAnimator.setDuration(300);
		hoverAnimator.start();
		
		alphaAnimator = ObjectAnimator.ofFloat(content, "alpha", 1, 0);
		alphaAnimator.setDuration(200);
		alphaAnimator.start();
		hoverAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				setVisibility(View.INVISIBLE);
				if (mDialogAnimListener != null) {
					mDialogAnimListener.onAnimDismissEnd();
				}
			}
		});
	}

	@Override
	public void draw(Canvas canvas) {
		 // Order matters: first the background, then the circle, then super.draw paints the
		 // children on top.
		 rippleBackground.draw(canvas);
		 canvas.drawCircle(X, Y, radius, mypaint);
		 super.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(X, Y, w, h);
		rippleBackground.setBounds(bounds);
	}

	public void setAnimEndListener(DialogAnimListener listener){
		this.mDialogAnimListener = listener;
	}

	public void setPointXY(int x, int y) {
		this.X = x;
		this.Y = y;
	}

	public void setRadius(float radius){
		this.radius = radius;
		invalidate();
	}

	public void show() {
		if(hoverAnimator != null) {
			// Removing the dismiss listener first keeps a cancelled dismiss from hiding the view
			// just after it is shown again.
			hoverAnimator.removeAllListeners();
			hoverAnimator.cancel();
		}
		if(alphaAnimator != null) alphaAnimator.cancel();

		setVisibility(View.VISIBLE);
		// Before layout, width and height are 0, so the target radius is 0 and no circle grows.
		double radius = Math.sqrt(Math.pow(getWidth(), 2) + Math.pow(getHeight(), 2));
		hoverAnimator = ObjectAnimator.ofFloat(this, "radius", 0, (float)radius);
		alphaAnimator = ObjectAnimator.ofFloat(content, "alpha", 0, 1);
		alphaAnimator.setDuration(500);
		alphaAnimator.start();
		
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
		fadeInAnimator.setDuration(300);
		fadeInAnimator.start();

		hoverAnimator.setInterpolator(new LinearInterpolator());
		hoverAnimator.setDuration(300);
		hoverAnimator.start();
		alphaAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (mDialogAnimListener != null) {
					mDialogAnimListener.onAnimShowEnd();
				}
			}
		});
	}
	
	public interface DialogAnimListener {
		public void onAnimShowEnd();
		public void onAnimDismissEnd();
	}

}
