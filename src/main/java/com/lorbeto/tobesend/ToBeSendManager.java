/*
 * Process-wide holder of files queued for sending. addTasks stores TransferFileInfo entries by
 * task id, tags each with an icon and sort key, appends the matching TransferSource list and posts
 * a task-added event carrying the entry count. getTasks returns the entries in insertion order,
 * and takeAll hands out the pending sources and empties both collections. The shared instance is
 * created in a static block, and addTasks, clear, getTasks and takeAll synchronize on the
 * instance.
 */
package com.lorbeto.tobesend;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.ui.fragment.res.model.TransferSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ToBeSendManager {

	private static ToBeSendManager instance;

	/**
	 * Keyed by taskId. A repeated id replaces the earlier info but keeps its original position,
	 * because LinkedHashMap keeps first-insertion order.
	 */
	private LinkedHashMap<String, TransferFileInfo> taskMap;
	private List<TransferSource> pendingTasks;

	static {
		instance = new ToBeSendManager();
	}

	public ToBeSendManager() {
		taskMap = new LinkedHashMap<String, TransferFileInfo>();
		pendingTasks = new ArrayList<TransferSource>();
	}

	public static ToBeSendManager getInstance() {
		return instance;
	}

	/**
	 * Direction 1 gets the sent icons and sort keys 20 to 24; any other direction gets the plain
	 * icons and keys 10 to 14, in the order app, image, audio, video, other. For example,
	 * direction 1 with category "video" gives ICON_VIDEO_SENT and sortKey 23. Matching is
	 * case-sensitive, and a null or unknown category falls to other. Returns true only for
	 * direction 1, and addTasks ignores the result.
	 */
	private boolean assignIcon(TransferFileInfo fileInfo) {
		boolean result = true;
		if (fileInfo.direction == 1) {
			if ("app".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_APP_SENT;
				fileInfo.sortKey = 20;
			} else if ("image".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_IMAGE_SENT;
				fileInfo.sortKey = 21;
			} else if ("audio".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_AUDIO_SENT;
				fileInfo.sortKey = 22;
			} else if ("video".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_VIDEO_SENT;
				fileInfo.sortKey = 23;
			} else {
				fileInfo.iconRes = AppConstants.ICON_OTHER_SENT;
				fileInfo.sortKey = 24;
			}
		} else {
			result = false;
			if ("app".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_APP;
				fileInfo.sortKey = 10;
			} else if ("image".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_IMAGE;
				fileInfo.sortKey = 11;
			} else if ("audio".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_AUDIO;
				fileInfo.sortKey = 12;
			} else if ("video".equals(fileInfo.category)) {
				fileInfo.iconRes = AppConstants.ICON_VIDEO;
				fileInfo.sortKey = 13;
			} else {
				fileInfo.iconRes = AppConstants.ICON_OTHER;
				fileInfo.sortKey = 14;
			}
		}
		return result;
	}

	public synchronized void addTasks(List<? extends TransferSource> pendingTasks, TransferFileInfo... infos) {
		for (TransferFileInfo info : infos) {
			// The info is stored before its icon is assigned; the map holds the same object, so
			// getTasks still sees the icon and sort key.
			taskMap.put(info.taskId, info);
			assignIcon(info);
		}
		// Sources are appended without de-duplication, so the list size and the map size can
		// differ; the event reports only the map size.
		this.pendingTasks.addAll(pendingTasks);
		// Posted while the lock is held, so subscribers that run on the posting thread execute
		// inside it.
		EventBus.getDefault().post(TobeSendListManagerEvent.createTaskAddedEvent(taskMap.size()));
	}

	public synchronized void clear() {
		try {
			taskMap.clear();
			pendingTasks.clear();
		} catch (Exception e) {

		}
	}

	/**
	 * Copies the values into a new list in insertion order, so callers can change the list without
	 * touching the map; the TransferFileInfo objects themselves are shared.
	 */
	public synchronized List<TransferFileInfo> getTasks() {
		Set<String> taskIds = taskMap.keySet();
		List<TransferFileInfo> infos = new ArrayList<TransferFileInfo>();
		for (String taskId : taskIds) {
			infos.add(taskMap.get(taskId));
		}
		return infos;
	}

	/**
	 * The snapshot is taken before clear(), which also drops every stored TransferFileInfo.
	 * Calling the synchronized clear from here works because Java monitors are reentrant.
	 */
	public synchronized List<? extends TransferSource> takeAll() {
		List<TransferSource> result = new ArrayList<TransferSource>(pendingTasks);
		clear();
		return result;
	}

	/**
	 * True from the first non-empty addTasks until takeAll or clear.
	 */
	public boolean hasPending() {
		return pendingTasks.size() > 0;
	}
}
