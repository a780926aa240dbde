/*
 * Base ActionBarActivity that sends a Google Analytics screen view named after the concrete
 * subclass when it is created. It logs that same name to NoOpLogger on each pause and resume, each
 * time after the super call.
 */
package com.lorbeto.statistics;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.storage2.NoOpLogger;
import com.google.android.gms.analytics.HitBuilders;

public abstract class StatisticsActionBarActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen name is set on the tracker before the hit is built, so the screen view
		// carries it.
		LorbeToApplication.getInstance().getTracker().setScreenName(getClass().getSimpleName());
		LorbeToApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();
		NoOpLogger.logWarning(this, getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		NoOpLogger.logInfo(this, getClass().getSimpleName());
	}
}
