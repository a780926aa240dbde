/*
 * Starts simple view animations: 200 ms linear alpha fades run by property animators, and rotate
 * animations loaded from XML resources on each call.
 */
package com.lorbeto.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lorbeto.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class MyAnimationUtils {
	private Context mContext;
	
	private Animation fade_in,fade_out,rotateAnim,rebelrotateAnim;
	
	public MyAnimationUtils(Context mContext) {
		this.mContext = mContext;
	}
	
	//渐变
	public void startFadeIn(View view) {
		// Only INVISIBLE views are made visible first; a GONE view stays GONE and its fade is not
		// seen.
		if(view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		ObjectAnimator fadein = ObjectAnimator.ofFloat(view, "alpha",0.0f,1.0f);  
		fadein.setInterpolator(new LinearInterpolator());
		fadein.setDuration(200);
		fadein.start();
	}
	
	//渐变消失
	public void startFadeOut(View view) {
		// Only alpha changes; the view keeps its visibility, layout space and touch handling once
		// faded out.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha",1.0f,0.0f);  
		fadeOut.setInterpolator(new LinearInterpolator());
		fadeOut.setDuration(200);
		fadeOut.start();
	}
	
	//旋转动画
	public void startRebelrotateAnim(View view) {
		// Loaded fresh on each call and stored, replacing the previous instance.
		rebelrotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.rebelrotate);
		view.startAnimation(rebelrotateAnim);
	}
	
	public void startRotateAnim(View view) {
		rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
		view.startAnimation(rotateAnim);
	}
}
