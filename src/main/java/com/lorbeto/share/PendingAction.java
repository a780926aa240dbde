/*
 * Actions FacebookShare can queue; NONE means nothing is waiting.
 */
package com.lorbeto.share;

enum PendingAction {
	NONE, POST_PHOTO, POST_STATUS_UPDATE
}
