package com.lorbeto.tobesend;

/**
 * This event is immutable. unfinishedTasks holds the manager's distinct task count when the event
 * was posted.
 */
public class TobeSendListManagerEvent {

	public static final byte TASK_ADDED = 0;
	private byte type;
	private int unfinishedTasks;

	private TobeSendListManagerEvent(byte type, int unfinishedTasks) {
		this.type = type;
		this.unfinishedTasks = unfinishedTasks;
	}

	public static TobeSendListManagerEvent createTaskAddedEvent(int tasks) {
		return new TobeSendListManagerEvent(TASK_ADDED, tasks);
	}

	public byte getType() {
		return type;
	}

	public int getUnfinishedTasks() {
		return unfinishedTasks;
	}
}
