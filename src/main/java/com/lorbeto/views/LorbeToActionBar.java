/*
 * Shows white 16sp text on the left and a knob image on the right. AnimIn slides the bar down from
 * one title-bar height above over 500 ms, then posts a HideRunnable on the image for 3 s later. If
 * isShow is still true then, the runnable calls AnimOut, which slides the bar back up and makes it
 * invisible at the end. Both methods share animator, isShow and one runnable instance.
 */
package com.lorbeto.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class LorbeToActionBar extends RelativeLayout {

	private Context mContext;
	private Animator animator;// slides the bar in and out from the top
	private TextView textView;
	ImageView imageView;
	private RelativeLayout.LayoutParams textParams;
	private RelativeLayout.LayoutParams imageParams;
	public LorbeToActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		runnable = new HideRunnable(this);
		textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		textParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.progress_percent_padding);
		imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		imageParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.progress_percent_padding);
		textView = new TextView(mContext);
		
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.clear_knob);
		textView.setTextSize(16);
		textView.setTextColor(Color.WHITE);
		addView(textView,textParams);
		addView(imageView,imageParams);
	}
	
	boolean isShow = false;
	HideRunnable runnable;
	
	public void AnimIn()
	{
		// Cancelling a slide-out ends it, and its end hides the bar, so the bar is shown after.
		if (animator != null)
			animator.cancel();
		setVisibility(View.VISIBLE);
		isShow = true;
		animator = ObjectAnimator.ofFloat(this,"translationY",
				-getContext().getResources().getDimension(R.dimen.sharetitlebar_height),0);
		animator.setDuration(500);
		animator.start();
		// Cancelling an earlier slide-in above runs its end listener, which posts the hide.
		// Removing it here means only this slide's end starts the 3 s timer.
		imageView.removeCallbacks(runnable);
		animator.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				imageView.postDelayed(runnable, 3000);
			}
			
		});
	}
	
	public void AnimOut()
	{
		// Cleared before cancelling, so a hide posted by a cancelled slide-in finds false and does
		// nothing.
		isShow = false;
		if (animator != null)
			animator.cancel();
		// Starts from 0 regardless of where a cancelled slide-in stopped, so the bar jumps to
		// fully shown first.
		animator = ObjectAnimator.ofFloat(this,"translationY",
				0,-getContext().getResources().getDimension(R.dimen.sharetitlebar_height));
		animator.setDuration(500);
		animator.start();
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(View.INVISIBLE);
			}
		});
	}
	
	public void setTextViewText(String text)
	{
		textView.setText(text);
	}
}
