/*
 * Lifecycle stages of WebShareServer; createDirectUrl moves it to WAITING.
 */
package com.lorbeto.core.phone.server;

public enum ServerState {
	INITIAL, WAITING, DIRECT, VERIFYING, OFFLINEMODE
}
