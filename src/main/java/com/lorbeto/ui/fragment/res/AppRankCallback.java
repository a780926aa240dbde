/*
 * Receives the recommendation result for an AppLoadThread: it ends that thread's message loop and
 * hands non-empty JSON to the fragment.
 */
package com.lorbeto.ui.fragment.res;

import android.text.TextUtils;

import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.ranking.ResultCallback;

class AppRankCallback implements ResultCallback {
	final AppLoadThread mThread;

	AppRankCallback(AppLoadThread thread) {
		super();
		mThread = thread;
	}

	@Override
	public void onResult(String json) {
		// The load thread waits in Looper.loop only for this answer.
		mThread.looper.quit();
		if (!TextUtils.isEmpty(json)) {
			// A reply of exactly this one-element array, compared case-insensitively, is logged as
			// an event instead of being loaded as apps.
			if (json.equalsIgnoreCase("[\"parbat\"]")) {
				NoOpLogger.logEvent(mThread.mFragment.getActivity(), "accessAppUi");
			} else {
				mThread.mFragment.loadJsonApps(json);
			}
		}
	}
}
