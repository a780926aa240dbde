/*
 * FragmentActivity base that sends a screen view hit under the subclass's simple name in onCreate.
 * It places NoOpLogger calls with that name before super in onPause and onResume.
 */
package com.lorbeto.statistics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.storage2.NoOpLogger;
import com.google.android.gms.analytics.HitBuilders;

public abstract class StatisticsFragmentActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because getSimpleName is used, two subclasses with the same simple name in different
		// packages report as one screen.
		LorbeToApplication.getInstance().getTracker().setScreenName(getClass().getSimpleName());
		LorbeToApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		NoOpLogger.logWarning(this, getClass().getSimpleName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		NoOpLogger.logInfo(this, getClass().getSimpleName());
		super.onResume();
	}
}
