/*
 * Immutable-type message that ProgressManager posts on the EventBus to report task additions,
 * periodic progress, completion of all tasks and clearing. Each static factory fills only the
 * fields its type uses, and the rest stay zero.
 */
package com.lorbeto.core.progress;

public class ProgressManagerEvent {
	// 分配任务消息
	public final static byte TASK_ADDED = 0;

	// 全部任务完成消息
	public final static byte ALL_TASK_FINISHED = 1;

	// 进度消息
	public final static byte PROGRESS_UPDATED = 2;

	// 清除任务
	public final static byte TASK_CLEARD = 3;
	// 消息类型
	private byte type;

	// 总任务数
	private int allTasksCount;

	// 未完成任务的数量
	private int unfinishedTasks;

	// 平均传输速度
	private float averageSpeed;

	private float movingAverageSpeed;

	// 传输总时间
	private long allTasksTransferedTime;

	// 已传输字节数
	private long transferedBytes;

	private ProgressManagerEvent(byte type) {
		this.type = type;
	}

	// 新任务加入消息
	private ProgressManagerEvent(byte type, int unfinishedTasks) {
		this.type = type;
		this.unfinishedTasks = unfinishedTasks;
	}

	/**
	 * Maps speed to movingAverageSpeed and averageSpeed to averageSpeed; the factories shown do
	 * not call it.
	 */
	private ProgressManagerEvent(byte eventType, int unfinishedTasks, int allTasksCount, float speed,
			float averageSpeed, long transferedBytes) {
		this.type = eventType;
		this.movingAverageSpeed = speed;
		this.averageSpeed = averageSpeed;
		this.transferedBytes = transferedBytes;
		this.unfinishedTasks = unfinishedTasks;
		this.allTasksCount = allTasksCount;
	}

	/**
	 * Used when no tasks remain. speed is the overall mean and goes to averageSpeed, alongside the
	 * elapsed time, total bytes and task count. unfinishedTasks stays 0.
	 */
	public static ProgressManagerEvent createAllTaskFinishedEvent(int allTasksCount, long time, float speed,
			long transferedBytes) {
		ProgressManagerEvent event = new ProgressManagerEvent(ALL_TASK_FINISHED);
		event.allTasksCount = allTasksCount;
		event.allTasksTransferedTime = time;
		event.averageSpeed = speed;
		event.transferedBytes = transferedBytes;
		return event;
	}

	/**
	 * speed lands in movingAverageSpeed. ProgressManager passes either the sum of running task
	 * speeds from a tick or the overall average from stopTask.
	 */
	public static ProgressManagerEvent createProgressUpdateEvent(int unfinishedTasks, float speed, long transferedBytes) {
		ProgressManagerEvent event = new ProgressManagerEvent(PROGRESS_UPDATED);
		event.unfinishedTasks = unfinishedTasks;
		event.movingAverageSpeed = speed;
		event.transferedBytes = transferedBytes;
		return event;
	}

	/**
	 * This no-argument overload builds a TASK_CLEARD event, unlike the overload below.
	 */
	public static ProgressManagerEvent createTaskAddedEvent() {
		return new ProgressManagerEvent(TASK_CLEARD);
	}

	public static ProgressManagerEvent createTaskAddedEvent(int unfinishedTasks) {
		return new ProgressManagerEvent(TASK_ADDED, unfinishedTasks);
	}

	public int getAllTasksCount() {
		return allTasksCount;
	}

	public long getAllTasksTransferedTime() {
		return allTasksTransferedTime;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public float getMovingAverageSpeed() {
		return movingAverageSpeed;
	}

	public long getTransferedBytes() {
		return transferedBytes;
	}

	public byte getType() {
		return type;
	}

	public int getUnfinishedTasks() {
		return unfinishedTasks;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setMovingAverageSpeed(float movingAverageSpeed) {
		this.movingAverageSpeed = movingAverageSpeed;
	}

	public void setTransferedBytes(long transferedBytes) {
		this.transferedBytes = transferedBytes;
	}
}
