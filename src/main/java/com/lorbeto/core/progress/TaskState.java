/*
 * Lifecycle states of a SpeedMeter, which starts in stop and only counts time while in start.
 */
package com.lorbeto.core.progress;

enum TaskState {
	stop, start, pause
}
