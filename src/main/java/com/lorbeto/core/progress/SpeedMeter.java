/*
 * Measures transfer speed from cumulative byte counts. recordTotal turns each total into a delta
 * sample, keeps the latest samples in a circular window, and derives the instantaneous speed. If a
 * task is attached, its speed and percent are written back. start, pause and stop accumulate
 * running time for the overall average.
 */
package com.lorbeto.core.progress;

public class SpeedMeter {
	// 滑动窗口中的采样数
	private int windowSize = 16;
	// 瞬时速度
	private float speed;
	private float[] samples;
	private int windowHead = 0;
	private int windowTail = 0;
	private int sampleCount = 0;

	/**
	 * Sum of the samples currently in the window, kept so the speed needs no loop over the array.
	 */
	private float windowSum = 0;
	private int interval;
	// 开始时间 单位为ms
	private long startTime = 0;
	// 总字节数
	private long totalBytes = 0;
	// 任务状态
	private TaskState state = TaskState.stop;
	// 上一采样值
	private long lastValue = 0;

	private long elapsedMillis = 0;

	private TransferFileInfo task;

	/**
	 * 设置窗口时间（ms），间隔（ms）
	 */
	public SpeedMeter(int windowMillis, int sampleInterval, TransferFileInfo task) {
		// windowMillis must be at least sampleInterval, or the window has size 0 and the first
		// sample fails on the empty array. ProgressManager passes 5000 and 100, which gives 50
		// slots.
		windowSize = windowMillis / sampleInterval;
		samples = new float[windowSize];
		interval = sampleInterval;
		this.task = task;
	}

	// 采样
	synchronized private void addSample(long sample) {
		// Once all slots are filled, the oldest sample leaves the sum and the head moves forward
		// before the new sample overwrites that slot.
		if (isWindowFull()) {
			windowSum -= samples[windowHead];
			windowHead = (windowHead + 1) % windowSize;
		} else {
			sampleCount++;
		}
		samples[windowTail] = sample;
		windowSum += sample;
		totalBytes += sample;
		windowTail = (windowTail + 1) % windowSize;
		// This gives bytes per second over the filled part of the window: 50 samples summing
		// 500000 bytes over 5000 ms give 100000.
		speed = (windowSum / (sampleCount * interval)) * 1000;

		if (task != null) {
			task.speed = speed;
			// Float division means a totalSize of 0 gives infinity or NaN rather than an
			// exception.
			task.progress = ((task.transferredBytes * 100.0f) / task.totalSize);
		}
	}

	public synchronized void recordTotal(long value) {
		// Callers pass running totals, so 1000 then 1500 records a 500-byte sample. Because
		// lastValue starts at 0, totalBytes always equals the last total recorded.
		addSample(value - lastValue);
		lastValue = value;
	}

	public boolean isWindowFull() {
		return (sampleCount == windowSize);
	}

	public void start() {
		if (state == TaskState.stop || state == TaskState.pause) {
			startTime = System.currentTimeMillis();
			state = TaskState.start;
		}
	}

	public boolean isRunning() {
		return state == TaskState.start;
	}

	public void stop() {
		if (state != TaskState.stop) {
			state = TaskState.stop;

			// Time is added only when leaving a running or paused state, so repeated stop calls do
			// not count twice.
			elapsedMillis += System.currentTimeMillis() - startTime;
			startTime = 0;

			speed = 0;

			if (task != null) {
				task.progress = (float) (task.transferredBytes * 100.0f / task.totalSize);
				task.speed = 0;
			}
		}
	}

	public void pause() {
		if (state == TaskState.start) {
			elapsedMillis += System.currentTimeMillis() - startTime;
			startTime = 0;
			state = TaskState.pause;
		}
	}

	synchronized public void updateFromTask() {
		recordTotal(task.transferredBytes);
	}

	public float getSpeed() {
		return speed;
	}

	public float getAverageSpeed() {
		if (getElapsedTime() == 0)
			return 0;
		// Whole-run mean in bytes per second, unlike the windowed speed; it returns 0 before any
		// time has passed.
		return (float) totalBytes / getElapsedTime() * 1000;
	}

	public long getElapsedTime() {
		if (state != TaskState.stop && state != TaskState.pause)
			return elapsedMillis + System.currentTimeMillis() - startTime;
		else
			return elapsedMillis;
	}

	public long getTotalBytes() {
		return totalBytes;
	}
}
