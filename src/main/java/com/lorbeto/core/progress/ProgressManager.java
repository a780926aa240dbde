/*
 * Process-wide registry of file transfers that tracks their progress and reports it over the
 * EventBus. addTasks registers tasks with one SpeedMeter each plus an overall meter, queues
 * incoming ones, and starts a 100 ms timer. The timer exists only between startMonitoring and
 * stopMonitoring. On each tick, updateProgress samples the running meters and posts per-task and
 * overall events. completeTask, abortTask and addProgress end tasks through stopTask, which
 * cancels the timer and posts an all-finished event once none are unfinished. clearFinished resets
 * everything, but only when nothing is unfinished.
 */
package com.lorbeto.core.progress;

import android.util.Log;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.SharekClient;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ProgressManager {

	/**
	 * Created eagerly when the class loads; every caller shares this one instance and its maps.
	 */
	private static ProgressManager INSTANCE = new ProgressManager();

	// 传输任务列表
	private LinkedHashMap<String, TransferFileInfo> tasks = new LinkedHashMap<String, TransferFileInfo>();

	// 速度计
	private SpeedMeter speedMeter;

	// 速度计
	private Map<String, SpeedMeter> speedMeters = new ConcurrentHashMap<String, SpeedMeter>();

	// 待发送任务队列
	private LinkedBlockingQueue<TransferFileInfo> pendingQueue = new LinkedBlockingQueue<TransferFileInfo>();

	// 定时器
	private Timer timer = null;

	/**
	 * Set by startMonitoring and cleared by stopMonitoring; the timer is created only while it is
	 * true.
	 */
	private boolean running = false;

	// 根据传输方向和类别设置图标与排序
	private boolean assignCategory(TransferFileInfo info) {
		// direction 1 gets the sent icons and sort keys 20 to 24, and any other direction gets the
		// plain icons and 10 to 14, so plain-icon tasks sort before sent ones.
		boolean upload = true;
		if (info.direction == 1) {
			if ("app".equals(info.category)) {
				info.iconRes = AppConstants.ICON_APP_SENT;
				info.sortKey = 20;
			} else if ("image".equals(info.category)) {
				info.iconRes = AppConstants.ICON_IMAGE_SENT;
				info.sortKey = 21;
			} else if ("audio".equals(info.category)) {
				info.iconRes = AppConstants.ICON_AUDIO_SENT;
				info.sortKey = 22;
			} else if ("video".equals(info.category)) {
				info.iconRes = AppConstants.ICON_VIDEO_SENT;
				info.sortKey = 23;
			} else {
				info.iconRes = AppConstants.ICON_OTHER_SENT;
				info.sortKey = 24;
			}
		} else {
			upload = false;
			if ("app".equals(info.category)) {
				info.iconRes = AppConstants.ICON_APP;
				info.sortKey = 10;
			} else if ("image".equals(info.category)) {
				info.iconRes = AppConstants.ICON_IMAGE;
				info.sortKey = 11;
			} else if ("audio".equals(info.category)) {
				info.iconRes = AppConstants.ICON_AUDIO;
				info.sortKey = 12;
			} else if ("video".equals(info.category)) {
				info.iconRes = AppConstants.ICON_VIDEO;
				info.sortKey = 13;
			} else {
				info.iconRes = AppConstants.ICON_OTHER;
				info.sortKey = 14;
			}
		}
		return upload;
	}

	public static ProgressManager getInstance() {
		return INSTANCE;
	}

	private synchronized void stopTask(String taskId) {
		// 更新进度信息和总进度
		SpeedMeter meter = speedMeters.get(taskId);
		if (null != meter) {
			Logger.log("ProgressManager", "total bytes when stop:" + tasks.get(taskId).transferredBytes);
			meter.updateFromTask();
			meter.stop();
		}
		refreshTotals();

		// Status 2 or 3 counts as finished. When none remain, the timer stops and one all-finished
		// summary is posted from the overall meter. Otherwise the overall average speed is sent as
		// a progress update.
		int unfinishedCount = countUnfinished();
		if (unfinishedCount == 0) {
			cancelTimer();
			EventBus.getDefault().post(
					ProgressManagerEvent.createAllTaskFinishedEvent(tasks.size(), speedMeter.getElapsedTime(),
							speedMeter.getAverageSpeed(), speedMeter.getTotalBytes()));
		} else {
			ProgressManagerEvent event = ProgressManagerEvent.createProgressUpdateEvent(unfinishedCount,
					speedMeter.getAverageSpeed(), speedMeter.getTotalBytes());
			EventBus.getDefault().post(event);
		}
	}

	private void startTimer() {
		// Both conditions are needed: a timer already exists or monitoring is off means nothing is
		// started. The task runs immediately and then every 100 ms.
		if (timer == null && running == true) {
			timer = new Timer("ProgressManagerTimer");
			Logger.log("ProgressManager", "timer------start:" + System.identityHashCode(timer));
			timer.scheduleAtFixedRate(new ProgressTimerTask(this), 0, 100);
		}
	}

	// 更新全局进度，本方法由定时器在后台线程调用。
	final synchronized void updateProgress() {
		Logger.log("ProgressManager", "timer---updateProgress start: ");
		try {
			// Only meters that are running are sampled and reported, but all meters' totals are
			// summed. The overall meter is fed the cumulative sum after each meter, so it takes
			// one sample per task per tick. averageSpeed here is the sum of the running tasks'
			// current speeds.
			Set<String> keySet = speedMeters.keySet();

			long total = 0;
			long totalMills = 0;
			float averageSpeed = 0;

			int runningTasksCount = 0;
			for (String key : keySet) {
				SpeedMeter m = speedMeters.get(key);
				if (m.isRunning()) {
					m.updateFromTask();
					averageSpeed += m.getSpeed();
					EventBus.getDefault().post(new FileInformationEvent(tasks.get(key), false));
					Logger.log("ProgressManager", "timer---task event progress: " + tasks.get(key).progress);
					runningTasksCount += 1;
				}
				total += m.getTotalBytes();
				totalMills += m.getElapsedTime();

				speedMeter.recordTotal(total);
			}

			int unfinishedCount = countUnfinished();
			ProgressManagerEvent event = ProgressManagerEvent.createProgressUpdateEvent(unfinishedCount, averageSpeed,
					speedMeter.getTotalBytes());
			EventBus.getDefault().post(event);
			Logger.log("ProgressManager", "timer---task total progress: " + averageSpeed);
		} catch (Exception e) {
			// Exceptions are logged and swallowed so the Timer thread keeps firing later ticks.
			Log.e("ProgressManager", "timer---updateProgress exception", e);
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			Logger.log("ProgressManager", "timer------cancel:" + System.identityHashCode(timer));
			// Timer.cancel cannot be undone, so the field is cleared to let startTimer build a new
			// one.
			timer.cancel();
			timer = null;
		}
	}

	// 重新计算所有任务的已传输字节数
	private void refreshTotals() {
		long totalBytes = 0;
		boolean allTasksNotRunning = true;
		// The non-short-circuit & still visits every meter, so all totals are summed. The overall
		// meter is paused only when no task meter is running.
		for (SpeedMeter m : speedMeters.values()) {
			allTasksNotRunning = allTasksNotRunning & (!m.isRunning());
			totalBytes += m.getTotalBytes();
		}
		speedMeter.recordTotal(totalBytes);
		if (allTasksNotRunning) {
			speedMeter.pause();
		}
	}

	/**
	 * 返回待发送任务队列
	 */
	public LinkedBlockingQueue<TransferFileInfo> getPendingQueue() {
		return pendingQueue;
	}

	public synchronized void startTask(String taskId) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null) {
			// The task status becomes 1 or 4 by direction, and both its meter and the overall
			// meter start timing.
			task.start();
			speedMeters.get(taskId).start();
			speedMeter.start();
		}
	}

	public void setNote(String taskId, String note) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null)
			task.note = note;
	}

	public void abortTask(String taskId, int errCode) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null) {
			// Status 3 is failure; stopTask then stops the meter and may post the all-finished
			// event.
			task.updateStatus(3);
			task.errorCode = errCode;
			task.endTime = System.currentTimeMillis();
		}

		stopTask(taskId);
	}

	public void addProgress(String taskId, long increment) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null) {
			// addTransferred already sets status 2 when the total is reached, so stopTask then
			// counts this task as finished. If totalSize was never set it is 0, and the first call
			// completes the task.
			task.addTransferred(increment);
			if (task.transferredBytes >= task.totalSize) {
				stopTask(taskId);
			}
		}
	}

	/**
	 * 加入新任务
	 * 
	 * @param infos
	 *            任务列表
	 */
	public synchronized void addTasks(TransferFileInfo... infos) {
		// A fresh overall meter is made only when the registry is empty, so batches added while
		// tasks remain share one overall total.
		if (tasks.size() == 0) {
			speedMeter = new SpeedMeter(5000, 100, null);
		}
		for (TransferFileInfo task : infos) {

			// Only a null id is replaced, not the default empty string. The new id is "iOS" plus
			// the MD5 hex of path, source name and time. BigInteger drops leading zeros, so the
			// hex part can be shorter than 32 characters. If the digest fails, the id stays null.
			if (task.taskId == null) {
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					long time = System.currentTimeMillis();
					String s = task.filePath + task.sourceName + time;
					byte[] result = digest.digest(s.getBytes());
					task.taskId = "iOS" + new BigInteger(1, result).toString(16);
				} catch (Exception e) {

				}
			}
			// An existing id is overwritten here and its meter replaced below, so a duplicate id
			// loses the earlier task's progress.
			tasks.put(task.taskId, task);
			assignCategory(task);
			if (task.direction == 0) {
				pendingQueue.add(task);
			}

			speedMeters.put(task.taskId, new SpeedMeter(5000, 100, task));
		}

		// The timer starts only if monitoring is on; either way a task-added event reports the
		// unfinished count and the download thread is started.
		startTimer();

		// 通知结果
		ProgressManagerEvent event = ProgressManagerEvent.createTaskAddedEvent(countUnfinished());
		EventBus.getDefault().post(event);

		SharekClient.startDownloadThread();
	}

	public void completeTask(String taskId) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null) {
			// Status 2 is completion.
			task.updateStatus(2);
			task.endTime = System.currentTimeMillis();
		}

		stopTask(taskId);
	}

	public void setSavePath(String taskId, String path) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null)
			task.savePath = path;
	}

	public void setTotalSize(String taskId, long totalSize) {
		TransferFileInfo task = tasks.get(taskId);
		if (task != null)
			task.totalSize = totalSize;
	}

	public synchronized void startMonitoring() {
		running = true;
		startTimer();
	}

	public synchronized void stopMonitoring() {
		running = false;
		cancelTimer();
	}

	public synchronized void clearFinished() {
		int unfinishedCount = countUnfinished();
		// Clearing happens only when every task has status 2 or 3; otherwise the call does
		// nothing. Setting the overall meter to null means the next addTasks must create a new one
		// before stopTask or updateProgress use it.
		if (unfinishedCount <= 0) {
			Logger.log("ProgressManager", "ProgressManager cleared");
			try {
				cancelTimer();
				tasks.clear();
				speedMeters.clear();
				speedMeter = null;
				// The no-argument factory builds a TASK_CLEARD event, not a TASK_ADDED one.
				ProgressManagerEvent event = ProgressManagerEvent.createTaskAddedEvent();
				EventBus.getDefault().post(event);
			} catch (Exception e) {

			}
		}
	}

	public synchronized List<TransferFileInfo> getAllTasks() {
		Set<String> keySet = tasks.keySet();
		// A new list is returned each call, but it holds the same task objects that the manager
		// keeps updating.
		List<TransferFileInfo> list = new ArrayList<TransferFileInfo>();
		for (String key : keySet) {
			list.add(tasks.get(key));
		}

		return list;
	}

	/**
	 * 返回未完成任务数
	 */
	public int countUnfinished() {
		int count = 0;
		for (TransferFileInfo t : tasks.values()) {
			// 状态2为完成，3为失败
			if (t.getStatus() != 2 && t.getStatus() != 3) {
				count += 1;
			}
		}
		return count;
	}
}
