package com.lorbeto.core.storage2;

/** Events that trigger a connectivity check. */
public enum PingEvent {
	/**
	 * The ordinals index PingLauncher's flags, so the array size follows this enum.
	 */
	InstallApp,
	Connect,
	SendMessage
}
