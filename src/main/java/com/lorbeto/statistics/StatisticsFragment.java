/*
 * Support Fragment base that records a screen view named after the concrete fragment class when it
 * is created. It logs that name to NoOpLogger, with the host activity as context, before each
 * pause and resume.
 */
package com.lorbeto.statistics;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.storage2.NoOpLogger;
import com.google.android.gms.analytics.HitBuilders;

public abstract class StatisticsFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LorbeToApplication.getInstance().getTracker().setScreenName(getClass().getSimpleName());
		LorbeToApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause() {
		// getActivity() supplies the context; the fragment is attached during onPause and
		// onResume, so it is available here.
		NoOpLogger.logWarning(getActivity(), getClass().getSimpleName());
		super.onPause();
	}

	@Override
	public void onResume() {
		NoOpLogger.logInfo(getActivity(), getClass().getSimpleName());
		super.onResume();
	}
}
