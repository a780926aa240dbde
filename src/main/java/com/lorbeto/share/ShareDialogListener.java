/*
 * Callback for Facebook share dialogs that only logs the outcome: success with a fixed message,
 * failure with the error's text; nothing is reported back to the owner.
 */
package com.lorbeto.share;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class ShareDialogListener implements FacebookDialog.Callback {
	final FacebookShare owner;

	ShareDialogListener(FacebookShare sc) {
		super();
		owner = sc;
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		Log.d("HelloFacebook", "Success!");
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall,
			Exception error, Bundle data) {
		Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
	}
}
