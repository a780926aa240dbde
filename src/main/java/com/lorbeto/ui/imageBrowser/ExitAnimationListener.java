/*
 * Gives ImageDetailFragment's slide-out animation its sound and follow-up. A sound plays when the
 * animation starts, and when it ends an AnimationEndRunnable is posted to the fragment's handler.
 */
package com.lorbeto.ui.imageBrowser;

import android.media.MediaPlayer;
import android.view.animation.Animation;

import com.lorbeto.R;

class ExitAnimationListener implements Animation.AnimationListener {
	private MediaPlayer player;
	final ImageDetailFragment fragment;
	
	ExitAnimationListener(ImageDetailFragment f) {
		this.fragment = f;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting instead of calling directly moves the page change to a later message on the
		// handler's thread, after this callback has returned.
		fragment.handler.post(new AnimationEndRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The player is created on start if none is held and released once its sound has finished
		// playing.
		if (player == null) {
			player = MediaPlayer.create(fragment.getActivity(), R.raw.next);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					if (player == mp) {
						player = null;
					}
				}
			});
		}
		player.start();
	}
}
