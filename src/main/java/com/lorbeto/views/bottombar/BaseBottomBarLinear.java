/*
 * A bottom bar that holds exactly one child and slides in or out with a combined translation and
 * fade. showWithAnim and dismissWithAnim each cancel the other's animator set before starting
 * their own, so toggling quickly does not leave two sets animating translationY and alpha
 * together. Visibility is the state the two methods check: dismiss animates only when the bar is
 * VISIBLE and ends by setting GONE, while show animates only when the bar is not VISIBLE and sets
 * VISIBLE first.
 */
package com.lorbeto.views.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.lorbeto.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BaseBottomBarLinear extends LinearLayout {

	private AnimatorSet dismissAnimatorSet;
	private AnimatorSet showAnimatorSet;

	public BaseBottomBarLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A second addView call throws, including one made during layout inflation, so subclasses
		// can treat the first child as the whole bar.
		if (getChildCount() > 0) {
			throw new IllegalStateException("BaseBottomBarLinear can host only one child");
		}

		super.addView(child, index, params);
	}

	public void dismissWithAnim() {
		if (showAnimatorSet != null) {
			showAnimatorSet.cancel();
		}

		if (getVisibility() == View.VISIBLE) {

			// The bar slides down by one small list-item height while it fades to transparent,
			// over 500 ms with acceleration.
			ObjectAnimator translationY = ObjectAnimator
					.ofFloat(this, "translationY", 0,
							getContext().getResources().getDimensionPixelOffset(R.dimen.list_item_small_height));
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
					this, "alpha", 1f, 0f);

			dismissAnimatorSet = new AnimatorSet();
			dismissAnimatorSet.playTogether(translationY, fadeOut);

			dismissAnimatorSet.setDuration(500);
			dismissAnimatorSet.setInterpolator(new AccelerateInterpolator());
			dismissAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// GONE is set only once the animation ends, so the bar stays VISIBLE and keeps
					// taking space while it slides out.
					setVisibility(View.GONE);
					clearAnimation();
				}
			});

			dismissAnimatorSet.start();
		}

	}

	public void showWithAnim(final Runnable callback) {
		if (dismissAnimatorSet != null) {
			dismissAnimatorSet.cancel();
		}

		if (getVisibility() != View.VISIBLE) {

			// The bar is made visible before animating so the slide-up can be drawn; it starts one
			// item height below its place with alpha 0.
			setVisibility(View.VISIBLE);

			ObjectAnimator translationY = ObjectAnimator
					.ofFloat(this, "translationY",
							getContext().getResources().getDimensionPixelOffset(R.dimen.list_item_small_height), 0);
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
					this, "alpha", 0f, 1f);

			showAnimatorSet = new AnimatorSet();
			showAnimatorSet.playTogether(translationY, fadeIn);

			showAnimatorSet.setDuration(500);
			showAnimatorSet.setInterpolator(new AccelerateInterpolator());
			showAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// callback may be null and runs only after the slide-in finishes; it does not
					// run when the bar was already visible.
					if (callback != null) {
						callback.run();
					}
				}
			});

			showAnimatorSet.start();
		}
	}

}
