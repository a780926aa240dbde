/*
 * Static helpers that launch sharing and store intents. Twitter and Google+ sharing look up the
 * app's activity among ACTION_SEND text/plain handlers and target it explicitly, Facebook sharing
 * goes through FacebookShare, and market and web links use plain VIEW intents. Failures end in a
 * toast naming the missing app, except in openApp and openShortLink, which ignore them.
 */
package com.lorbeto.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.core.storage2.LocaleUtil;
import com.lorbeto.core.storage2.app.AppUtils;

import java.util.List;

public class ShareIntents {

	/**
	 * Returns the first text/plain share activity whose package matches the target's app, or null
	 * when none is installed; each target checks only one package name.
	 */
	private static ComponentName findShareComponent(Activity activity,
			ShareTarget target) {
		PackageManager pm = activity.getPackageManager();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		// GET_SIGNATURES only adds signature data to each result; matching uses package names
		// alone.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent,
				PackageManager.GET_SIGNATURES);

		if (resInfos != null) {
			for (ResolveInfo resInfo : resInfos) {
				String packageName = resInfo.activityInfo.packageName;
				if (target == ShareTarget.FACEBOOK
						&& "com.facebook.katana"
								.equals(packageName)) {
					return new ComponentName(resInfo.activityInfo.packageName,
							resInfo.activityInfo.name);
				}
				if (target == ShareTarget.TWITTER
						&& "com.twitter.android".equals(packageName))
					return new ComponentName(resInfo.activityInfo.packageName,
							resInfo.activityInfo.name);

				if (target == ShareTarget.GPLUS
						&& "com.google.android.apps.plus".equals(packageName))
					return new ComponentName(resInfo.activityInfo.packageName,
							resInfo.activityInfo.name);

			}
		}

		return null;
	}

	public static Uri buildResourceUri(Activity activity, int drawable) {
		Uri.Builder builder = new Uri.Builder();

		builder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
		// if it's a resource, we need the package
		builder.encodedAuthority(activity.getPackageName());
		// now the id
		builder.appendEncodedPath(String.valueOf(drawable));

		return builder.build();
	}

	public static void shareToTwitter(Activity activity) {

		// An empty description makes the overload fall back to the default tweet text.
		shareToTwitter(activity, "");
	}

	public static void shareToFacebook(Activity activity, Handler handler) {

		shareToFacebook(activity, handler, "");
	}

	public static void shareToFacebook(Activity activity, Handler handler,
			String description) {
		try {
			FacebookShare share = new FacebookShare(activity, handler, description);
			// Any exception while building or starting the share, including from the SDK, ends in
			// the same toast.
			share.share();
		} catch (Exception e) {
			Toast.makeText(activity, "You have no Facebook", Toast.LENGTH_LONG)
					.show();
		}

	}

	public static void shareToTwitter(Activity activity, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		ComponentName componentName = findShareComponent(activity,
				ShareTarget.TWITTER);
		// A null component means no Twitter app handles text/plain sends, so the user is told and
		// no intent starts.
		if (componentName == null) {
			Toast.makeText(activity, "You have no Twitter", Toast.LENGTH_LONG)
					.show();
		} else {
			intent.setComponent(componentName);
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.fb_application_name));
			// A null or empty description falls back to the twitter_default_fb_text resource.
			if (TextUtils.isEmpty(description)) {
				intent.putExtra(Intent.EXTRA_TEXT,
						activity.getString(R.string.twitter_default_fb_text));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, description);
			}

			intent.putExtra(Intent.EXTRA_STREAM,
					buildResourceUri(activity, R.drawable.ic_launcher));

			// ActivityNotFoundException here shows the same toast as a failed lookup.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "You have no Twitter",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	public static void rateApp(final Context context) {
		// Opens the store listing of this app's own package.
		openMarketListing(context, context.getPackageName());
	}

	public static void openMarketListing(final Context context,
			final String pkgname) {
		try {
			String marketUrl = "market://details?id=" + pkgname;

			Intent urlIntent = new Intent(Intent.ACTION_VIEW);
			urlIntent.setData(Uri.parse(marketUrl));
			context.startActivity(urlIntent);
		} catch (Exception e) {
			Toast.makeText(context, "You have no market", Toast.LENGTH_LONG)
					.show();
		}
	}

	public static void shareToGooglePlus(Activity activity) {

		shareToGooglePlus(activity, "");
	}

	public static void shareToGooglePlus(Activity activity, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		ComponentName componentName = findShareComponent(activity,
				ShareTarget.GPLUS);
		if (componentName == null) {
			Toast.makeText(activity, "You have no G+", Toast.LENGTH_LONG)
					.show();
		} else {
			intent.setComponent(componentName);
			// Unlike Twitter, Google+ gets plain text only, with no image stream.
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getString(R.string.fb_application_name));
			if (TextUtils.isEmpty(description)) {
				intent.putExtra(Intent.EXTRA_TEXT,
						activity.getString(R.string.twitter_default_fb_text));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, description);
			}

			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "You have no G+", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	public static void openApp(Context context) {
		try {
			// The locale and install checks select nothing; a bare VIEW intent is started.
			if (LocaleUtil.isPortuguese() || LocaleUtil.isIndonesian()
					|| !LocaleUtil.isFrench()) {
			}

			boolean flag = AppUtils.isInstalled(context, "com.facebook.katana");
			if (!flag && !LocaleUtil.isPortuguese() && !LocaleUtil.isIndonesian()
					&& LocaleUtil.isFrench()) {
			}
			// The VIEW intent carries no data; any exception from startActivity is swallowed
			// without a toast.
			Intent urlIntent = new Intent(Intent.ACTION_VIEW);
			context.startActivity(urlIntent);
		} catch (Exception e) {
		}
	}

	public static void openShortLink(Activity activity) {
		try {
			// Opens a fixed web address in whatever handles VIEW; failures are ignored silently.
			Intent urlIntent = new Intent(Intent.ACTION_VIEW);
			urlIntent.setData(Uri.parse("http://link.example/share"));
			activity.startActivity(urlIntent);
		} catch (Exception e) {
		}
	}
}
