/*
 * Event carrying one transfer task and a flag that says whether its status changed, posted on the
 * EventBus by TransferFileInfo.updateStatus and ProgressManager.updateProgress.
 */
package com.lorbeto.core.progress;

// 用来表示进度管理器的一个消息
public class FileInformationEvent {

	public FileInformationEvent(TransferFileInfo info, boolean statChanged) {
		information = info;
		this.statChanged = statChanged;
		// status is copied once here, so it keeps the value at posting time even if the task
		// changes later, while getInformation returns the live task object.
		status = info.getStatus();
	}

	// 传输任务
	private TransferFileInfo information;

	/**
	 * true when posted because the status changed, false for the periodic progress ticks.
	 */
	private boolean statChanged = false;

	public TransferFileInfo getInformation() {
		return information;
	}

	private int status;

	public int getStatus() {
		return status;
	}

	public boolean isStatChanged() {
		return statChanged;
	}

	public void setInformation(TransferFileInfo information) {
		this.information = information;
	}

	public void setStatChanged(boolean statChanged) {
		this.statChanged = statChanged;
	}

}
