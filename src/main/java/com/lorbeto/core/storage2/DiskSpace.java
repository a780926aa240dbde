/*
 * Reports the free bytes on the volume holding the configured save position, treating any StatFs
 * failure as zero, and checks whether a size strictly fits.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.os.StatFs;

import com.lorbeto.core.prefs.AppPreferences;

public class DiskSpace {
	@SuppressWarnings("deprecation")
	public static long getAvailableBytes() {
		StatFs stat = null;
		try {
			stat = new StatFs(AppPreferences.getSavePosition());
		} catch (Exception e) {
		}
		return stat == null ? 0L : (stat.getAvailableBlocks() * ((long) stat.getBlockSize()));
	}

	public static boolean hasEnoughSpace(Context context, long size) {
		return getAvailableBytes() > size;
	}
}
