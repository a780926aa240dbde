/*
 * Forwards every Facebook session state change unchanged to its owner's onSessionStateChange,
 * holding no state of its own.
 */
package com.lorbeto.share;

import com.facebook.Session;
import com.facebook.SessionState;

class StatusCallbackAdapter implements Session.StatusCallback {
	final FacebookShare owner;

	StatusCallbackAdapter(FacebookShare facebookShare) {
		super();
		owner = facebookShare;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		owner.onSessionStateChange(session, state, exception);
	}
}
