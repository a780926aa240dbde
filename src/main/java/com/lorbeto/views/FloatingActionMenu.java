package com.lorbeto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeto.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * A round menu button that opens the buttons laid out inside this layout. Open, the menu dims
 * everything behind it and the button turns; closed, only the button shows.
 */
public class FloatingActionMenu extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

	public interface AnimListener {
		void AnimEnd();
	}

	private static final int DURATION = 300;
	private static final int BACKDROP_ALPHA = 178;

	private FloatingActionButton menuButton;
	private AnimListener animListener;
	private boolean opened;
	private int backdropAlpha;

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hideChild();
		menuButton = new FloatingActionButton(getContext());
		menuButton.setColor(Color.rgb(255, 87, 34), Color.argb(100, 0, 0, 0));
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		addView(menuButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
	}

	public void setAnimListener(AnimListener listener) {
		animListener = listener;
	}

	public void setOnMenuButtonClickListener(OnClickListener listener) {
		menuButton.setOnClickListener(listener);
	}

	public boolean isOpened() {
		return opened;
	}

	public void open(boolean animate) {
		opened = true;
		if (animate) {
			menuButton.startRotate();
		}
		setBackdrop(animate, BACKDROP_ALPHA);
		setChildrenVisible(true, animate);
		animationEnds(animate);
	}

	public void close(boolean animate) {
		opened = false;
		if (animate) {
			menuButton.startrebelRotate();
		}
		setBackdrop(animate, 0);
		setChildrenVisible(false, animate);
		animationEnds(animate);
	}

	public void visibleChild() {
		setChildrenVisible(true, false);
	}

	public void hideChild() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != menuButton) {
				getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	public void visibleMenu() {
		menuButton.animShow();
	}

	public void invisibleMenu() {
		menuButton.animDismiss();
	}

	/**
	 * Runs the runnable once the button has faded out.
	 */
	public void invisibleMenu(Runnable whenHidden) {
		menuButton.animDismiss();
		postDelayed(whenHidden, 500);
	}

	public void invisibleBackground() {
		backdropAlpha = 0;
		invalidate();
	}

	public void startBackageroundAnmi() {
		setBackdrop(true, BACKDROP_ALPHA);
	}

	/**
	 * Turns the button back to its closed look at once.
	 */
	public void restoreButton() {
		ViewHelper.setRotation(menuButton, 0f);
		menuButton.setBackgroundAlpha(255);
	}

	/**
	 * Centre of the Android button, in the coordinates of this menu's parent.
	 */
	public int getAndroid_X() {
		View android = findViewById(R.id.connect_android);
		return getLeft() + android.getLeft() + android.getWidth() / 2;
	}

	public int getAndroid_Y() {
		View android = findViewById(R.id.connect_android);
		return getTop() + android.getTop() + android.getHeight() / 2;
	}

	private void setChildrenVisible(boolean visible, boolean animate) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == menuButton) {
				continue;
			}
			child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (animate && visible) {
				ViewHelper.setScaleX(child, 0f);
				ViewHelper.setScaleY(child, 0f);
				ViewPropertyAnimator.animate(child).scaleX(1f).scaleY(1f).setDuration(DURATION);
			}
		}
	}

	private void setBackdrop(boolean animate, int alpha) {
		if (animate) {
			ValueAnimator animator = ValueAnimator.ofInt(backdropAlpha, alpha);
			animator.setDuration(DURATION);
			animator.addUpdateListener(this);
			animator.start();
		} else {
			backdropAlpha = alpha;
			invalidate();
		}
	}

	private void animationEnds(boolean animate) {
		if (animListener != null) {
			if (animate) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						animListener.AnimEnd();
					}
				}, DURATION);
			} else {
				animListener.AnimEnd();
			}
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		backdropAlpha = (Integer) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (backdropAlpha > 0) {
			canvas.drawColor(Color.argb(backdropAlpha, 0, 0, 0));
		}
		super.dispatchDraw(canvas);
	}
}
