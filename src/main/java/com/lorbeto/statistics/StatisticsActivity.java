/*
 * Plain Activity base that sends an analytics screen view named after the subclass in onCreate and
 * logs that name to NoOpLogger on each pause.
 */
package com.lorbeto.statistics;

import android.app.Activity;
import android.os.Bundle;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.storage2.NoOpLogger;
import com.google.android.gms.analytics.HitBuilders;

public abstract class StatisticsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LorbeToApplication.getInstance().getTracker().setScreenName(getClass().getSimpleName());
		LorbeToApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		// Logging comes before super.onPause, so it runs while the activity is still in the
		// resumed state.
		NoOpLogger.logWarning(this, getClass().getSimpleName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
