/*
 * Process-wide application object: onCreate publishes itself through the static instance and sets
 * up a Google Analytics tracker with exception reporting and automatic activity tracking, while
 * the memory and terminate callbacks only log. getInstance returns null until onCreate has run.
 */
package com.lorbeto;

import android.annotation.SuppressLint;
import android.app.Application;

import com.lorbeto.core.log.Logger;
import com.lorbeto.setname.UserInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class LorbeToApplication extends Application {
	public String userName;
	public List<UserInfo> serviceList;
	public static String baseUrl = "";
	public static LorbeToApplication instance;
	/**
	 * Both flags are reset to false in onCreate; nothing in this class sets them true.
	 */
	public static boolean appActive;
	public static boolean appVisible;
	public Tracker tracker = null;
	public static GoogleAnalytics analytics;

	public static LorbeToApplication getInstance() {
		return instance;
	}

	public Tracker getTracker() {
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appActive = false;
		appVisible = false;

		analytics = GoogleAnalytics.getInstance(this);
		// The tracker is created once per process here, so getTracker returns null before
		// onCreate.
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableExceptionReporting(true);
		tracker.enableAutoActivityTracking(true);
		Logger.info("LorbeTo_application", "application oncreate----");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.info("LorbeTo_application", "onLowMemory----------");
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger.info("LorbeTo_application", "onTrimMemory----------" + level);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.info("LorbeTo_application", "onTerminate----------");
	}

}
