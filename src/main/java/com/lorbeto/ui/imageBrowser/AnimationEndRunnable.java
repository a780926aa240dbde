/*
 * Runs once the slide-out animation has ended: it logs, then asks the hosting
 * PcImageDetailActivity to select the page for the fragment's resId.
 */
package com.lorbeto.ui.imageBrowser;

import com.lorbeto.core.log.Logger;
import com.lorbeto.ui.activity.PcImageDetailActivity;

class AnimationEndRunnable implements Runnable {
	final ExitAnimationListener owner;
	
	AnimationEndRunnable(ExitAnimationListener owner2) {
		owner = owner2;
	}
	
	@Override
	public void run() {
		Logger.info("ImageDetailFragment","onAnimationEnd ");
		((PcImageDetailActivity)(owner.fragment.getActivity())).onPageSelected(owner.fragment.resId);
	}
}
