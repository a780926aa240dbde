/*
 * Base uri that the history provider appends new row ids to.
 */
package com.lorbeto.core.provider;

import android.net.Uri;

public class HistoryContract {

	public static final Uri CONTENT_URI = Uri.parse("content://com.lorbeto.provider.history/history");

}
