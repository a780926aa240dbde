/*
 * Handler tied to an ImageDetailFragment that handles no messages; ExitAnimationListener posts
 * runnables through it.
 */
package com.lorbeto.ui.imageBrowser;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final ImageDetailFragment fragment;
	
	FragmentHandler(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
}
