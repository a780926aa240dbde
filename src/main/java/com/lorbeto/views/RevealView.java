/*
 * A FrameLayout that paints a filled circle of rippleColor behind its children and animates its
 * radius to reveal or hide. show centers the circle and animates a view's "radius" property from 0
 * to half the diagonal. dismiss animates this view's radius from its current value back to 0. The
 * animator writes through setRadius, which invalidates so each step redraws. isShowing reports
 * whether the radius is above 0.
 */
package com.lorbeto.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lorbeto.importdata.ColorRes;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;

@SuppressLint("NewApi")
public class RevealView extends FrameLayout {
	private final Paint mypaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable rippleBackground;
	private float radius;
	private ObjectAnimator hoverAnimator;
	private int rippleColor;
	private final Rect bounds = new Rect();

	private int X = 0;
	private int Y = 0;
	private int backround_color;
	private Context mContext;

	public RevealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout without a background is otherwise skipped for drawing, and draw() would
		// never paint the circle.
		setWillNotDraw(false);
		mContext = context;
		backround_color = mContext.getResources().getColor(ColorRes.BACKGROUND);
		rippleColor = backround_color;

		rippleBackground = new ColorDrawable(Color.TRANSPARENT);

		mypaint.setColor(rippleColor);
	}

	private float getRadius() {
		return radius;
	}

	/**
	 * Cancelling a running animator first keeps a show and a dismiss from writing the radius at
	 * the same time.
	 */
	public void dismiss(AnimatorListener listener) {
		if (hoverAnimator != null)
			hoverAnimator.cancel();
		this.hoverAnimator = ObjectAnimator.ofFloat(this, "radius", new float[] { this.radius, 0.0F });
		this.hoverAnimator.setInterpolator(new LinearInterpolator());
		this.hoverAnimator.setDuration(300L);
		this.hoverAnimator.start();
		this.hoverAnimator.addListener(listener);
	}

	@Override
	public void draw(Canvas canvas) {
		rippleBackground.draw(canvas);
		// The circle is drawn before super.draw, so the children paint over it.
		canvas.drawCircle(X, Y, radius, mypaint);
		super.draw(canvas);
	}

	public void getLocation(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		int location[] = new int[2];
		view.getLocationInWindow(location);
		// Centers on the view's midpoint in its parent's coordinates; a 100×40 view at left 20,
		// top 10 gives (70, 30).
		int centerX = width / 2 + view.getLeft();
		int centerY = height / 2 + view.getTop();
		setPointXY(centerX, centerY);
	}

	public int getPaintColor() {
		return rippleColor;
	}

	public boolean isShowing() {
		return getRadius() > 0.0F;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(X, Y, w, h);
		rippleBackground.setBounds(bounds);
	}

	public void setPaintColor(int color) {
		rippleColor = color;
		mypaint.setColor(rippleColor);
		invalidate();
	}

	public void setPointXY(int x, int y) {
		X = x;
		Y = y;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void show(RevealView revealView, AnimatorListener listener) {
		if (hoverAnimator != null)
			hoverAnimator.cancel();
		int width = getWidth();
		int height = getHeight();
		setPointXY(width / 2, height / 2);
		double widthSquared = Math.pow(width, 2.0D);
		double heightSquared = Math.pow(height, 2.0D);
		// A 300×400 view has diagonal 500, so the radius ends at 250, exactly reaching each corner
		// from the center.
		double diagonal = Math.sqrt(widthSquared + heightSquared);
		// The radius animates on revealView, while the center set above and the stored animator
		// belong to this view.
		this.hoverAnimator = ObjectAnimator.ofFloat(revealView, "radius", new float[] { 0.0F, (float) (diagonal / 2.0D) });
		this.hoverAnimator.setInterpolator(new LinearInterpolator());
		this.hoverAnimator.setDuration(300L);
		this.hoverAnimator.start();
		this.hoverAnimator.addListener(listener);
	}
}
