package com.lorbeto.core.storage2;

import android.content.Context;

import java.util.Arrays;

/**
 * Each event is checked at most once per window. Any event's check restarts the 24-hour window for
 * all events.
 */
public class PingLauncher {
	public static long lastPingMillis = 0;

	/**
	 * Indexed by PingEvent ordinal.
	 */
	private static boolean[] sentFlags = new boolean[PingEvent.values().length];

	/** Starts a connectivity check for the event unless one was already started for it; the record is cleared once more than 24 hours passed since the last check. */
	public static void startPingIfDue(Context context, PingEvent event) {
		// Forget which events were checked when the last check is older than 24 hours.
		if (System.currentTimeMillis() - lastPingMillis > 24 * 60 * 60 * 1000)
			Arrays.fill(sentFlags, false);

		if (!sentFlags[event.ordinal()]) {
			new Thread( new PingTask(context, event) ).start();
			lastPingMillis = System.currentTimeMillis();
			sentFlags[event.ordinal()] = true;
		}
	}
}
