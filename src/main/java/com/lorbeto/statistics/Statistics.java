/*
 * Static helpers that report a user action to NoOpLogger and, as a Google Analytics event hit,
 * through the application's shared tracker. trackClick and trackAd fix the category and then go
 * through trackEvent.
 */
package com.lorbeto.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.core.storage2.NoOpLogger;
import com.google.android.gms.analytics.HitBuilders;

public class Statistics {

	/**
	 * @param action
	 *            : identify this click
	 */
	public static void trackClick(Activity context, String action) {
		trackEvent(context, "Event Analytics", "Click", action);
	}

	public static void trackAd(Activity context, String action, String label) {
		trackEvent(context, "AD Analytics", action, label);
	}

	public static void trackEvent(Activity context, String category, String action, String label) {
		NoOpLogger.logEvent(context, label);
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
				.setCategory(category).setAction(action);
		// The label is set only when it is non-null and non-empty, so a null label yields a hit
		// with category and action alone; NoOpLogger still receives it.
		if (!TextUtils.isEmpty(label)) {
			builder.setLabel(label);
		}
		LorbeToApplication.getInstance().getTracker().send(builder.build());
	}

}
