/*
 * Listens to PhoneImageDetailFragment's slide-out animation: when it starts, a sound plays through
 * the shared SoundPlayer, and when it ends, PhoneImageDetailActivity is asked to select the page
 * after the fragment's position.
 */
package com.lorbeto.ui.imageBrowser;

import android.view.animation.Animation;

import com.lorbeto.R;
import com.lorbeto.intent.SoundPlayer;
import com.lorbeto.ui.activity.PhoneImageDetailActivity;

class PhoneSlideOutListener implements Animation.AnimationListener {
	final PhoneImageDetailFragment fragment;
	
	PhoneSlideOutListener(PhoneImageDetailFragment f) {
		this.fragment = f;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		((PhoneImageDetailActivity)(fragment.getActivity())).onPageSelected(fragment.position + 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		SoundPlayer.getInstance().playSound(fragment.getActivity(), R.raw.next);
	}
}
