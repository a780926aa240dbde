/*
 * Base uri that the profile provider appends new user row ids to.
 */
package com.lorbeto.core.provider;

import android.net.Uri;

public class ProfileContract {

	public static final Uri CONTENT_URI = Uri.parse("content://com.lorbeto.provider.profile/user");

}
