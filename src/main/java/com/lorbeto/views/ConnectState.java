/*
 * Keeps one process-wide connection state in a static field, which starts as STATE_NORMAL and can
 * be read or replaced through the accessors or by writing the public field directly.
 */
package com.lorbeto.views;

public class ConnectState {
	public static STATE CURRENT_STATE = STATE.STATE_NORMAL;

	private ConnectState() {}
	
	public static STATE getCurrentState() {
		return CURRENT_STATE;
	}

	public static void setCurrentState(STATE currentState) {
		CURRENT_STATE = currentState;
	}


	public enum STATE {
		STATE_NORMAL,
		STATE_OPEN,
		STATE_ANIM_RUNNING,
		STATE_CREATING,
		STATE_CREATED,
		STATE_CREATE_FAILURE,
		STATE_CREATE_HIDDEN,
		STATE_SCANING,
		STATE_SCAN_RESULT,
		STATE_SCAN_FAILURE,
		STATE_CONNECTING,
		STATE_BEFORE_CONNECTED,
		STATE_CONNECTED,
		STATE_CONNECT_FAILURE,
		STATE_SHOW_CREATE_JOIN
	}

	public interface OnConnectStateChangeListener{

		public void onStateChanged(STATE state);
	}
}
