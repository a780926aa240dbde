package com.lorbeto.ui.fragment.res;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.ranking.RecommendLoader;
import com.lorbeto.statistics.Statistics;
import com.lorbeto.ui.fragment.res.model.AppSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fragment's item list in this order: recommended entries, the optional label entry,
 * user apps, system apps, then the placeholder. It sends message 2 to the handler when the list is
 * ready.
 */
class AppLoadThread extends Thread {
	final NewAppFragment mFragment;
	Handler mHandler;
	Looper looper;

	public AppLoadThread(NewAppFragment fragment, Handler handler) {
		super();
		mFragment = fragment;
		mHandler = handler;
	}

	@Override
	public void run() {
		super.run();
		// Required before Looper.loop below. loop only runs while a recommendation request is out,
		// and it blocks this thread until the request's callback quits the looper.
		Looper.prepare();
		looper = Looper.myLooper();

		ArrayList<AppSource> normalPkgs = new ArrayList<AppSource>();
		ArrayList<AppSource> systemPkgs = new ArrayList<AppSource>();
		List<PackageInfo> packages = AppUtils.getInstalledPackages(0, mFragment.packageManager);
		boolean isShowSysApp = AppPreferences.isShowSystemApp(mFragment.getActivity());
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pi = packages.get(i);
			if (pi == null) {
				continue;
			}
			if (pi.applicationInfo == null) {
				continue;
			}

			// Non-system apps go to group 0. System apps go to group 4, and only when the
			// preference allows it.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				AppSource checkItem = mFragment.buildAppItem(mFragment.packageManager, pi, 0);
				if (checkItem != null) {
					normalPkgs.add(checkItem);
				}
			} else if (isShowSysApp) {
				AppSource checkItem = mFragment.buildAppItem(mFragment.packageManager, pi, 4);
				if (checkItem != null) {
					systemPkgs.add(checkItem);
				}
			}
		}
		// Sorted separately, so system apps always follow user apps.
		mFragment.sortByName(normalPkgs);
		mFragment.sortByName(systemPkgs);

		// Built here and handed to the UI thread with message 2, which refills the list that the
		// adapter reads there.
		ArrayList<AppSource> items = new ArrayList<AppSource>();

		// The label entry's outputName equals its displayName; getView relies on that to recognise it.
		if (AppPreferences.isNeedExternalAd(mFragment.getActivity())
				&& mFragment.displayMode == AppPreferences.MODE_4) {
			AppSource entr = new AppSource();
			entr.flags = 0;
			entr.displayName = mFragment.label;
			entr.outputName = entr.displayName;
			items.add(0, entr);
		}

		items.addAll(normalPkgs);
		items.addAll(systemPkgs);

		// Created once and reused; the list is new on each load, so it holds the placeholder once,
		// last.
		if (mFragment.placeholderItem == null) {
			mFragment.placeholderItem = new AppSource();
			mFragment.placeholderItem.appId = "";
			mFragment.placeholderItem.displayName = "";
			mFragment.placeholderItem.path = "";
			mFragment.placeholderItem.appVersion = 0;
			mFragment.placeholderItem.appName = "";
			mFragment.placeholderItem.installTime = 0;
			mFragment.placeholderItem.size = 0;
			mFragment.placeholderItem.flags = 3;
		}

		// add a placeholder app item
		items.add(mFragment.placeholderItem);

		// add recommended jsonItems
		if (mFragment.jsonItems.size() > 0) {
			// Prepended, so recommended entries come ahead of the label entry.
			items.addAll(0, mFragment.jsonItems);
		}

		// Sent before the recommendation request, so the local list shows without waiting for it.
		mHandler.obtainMessage(2, items).sendToTarget();

		if (mFragment.jsonItems.size() <= 0) {
			if (!AppPreferences.isNeedExternalAd(mFragment.getActivity())) {
				Statistics.trackAd(mFragment.getActivity(), NewAppFragment.impressionTag, "ad close");
				RecommendLoader.startRecommend(mFragment.getActivity(), new AppRankCallback(this));
				Looper.loop();
			} else if (mFragment.displayMode != AppPreferences.MODE_1
					&& mFragment.displayMode == AppPreferences.MODE_2) {
			}
		}
	}
}
