/*
 * Mutable record of one file transfer, shared by ProgressManager, the speed meters and the UI.
 * Status is an int: 1 or 4 when started (by direction), 2 when done and 3 when failed. Every
 * change made through updateStatus posts a FileInformationEvent. Static helpers map file types to
 * categories and check names.
 */
package com.lorbeto.core.progress;

import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.core.storage2.FileTypeMap;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class TransferFileInfo implements Comparable {
	public static String DEFAULT_KEY = "sc1377164770187";

	/**
	 * 将文件扩展名转换为应用类别
	 */
	public static String toCategory(String type) {
		// image, audio and video keep their names, apk becomes app, and an empty or any other
		// category becomes other.
		String category = FileTypeMap.getFileCategory(type);
		if (TextUtils.isEmpty(category)) {
			category = "other";
		} else if ("image".equals(category)) {
			category = "image";
		} else if ("audio".equals(category)) {
			category = "audio";
		} else if ("video".equals(category)) {
			category = "video";
		} else if ("apk".equals(category)) {
			category = "app";
		} else {
			category = "other";
		}
		return category;
	}

	private static boolean isInvalidName(String name) {
		// A name counts as invalid when it is empty or contains any of the characters \ / : * ? "
		// < > |.
		if (TextUtils.isEmpty(name) || name.contains("\\") || name.contains("/") || name.contains(":")
				|| name.contains("*") || name.contains("?") || name.contains("\"") || name.contains("<")
				|| name.contains(">") || name.contains("|"))
			return true;
		else
			return false;
	}

	/**
	 * 生成一个随机的字符串作为ID
	 */
	public static String randomId() {
		String s = UUID.randomUUID().toString();
		// A UUID without its hyphens, so 32 hexadecimal characters.
		return s.replace("-", "");
	}

	public int compareSortKey(TransferFileInfo o) {
		// sortKey is set by ProgressManager when a task is added, and a null key throws here.
		return this.sortKey.compareTo(o.sortKey);
	}

	// 设备名称
	public String deviceName;

	// 错误编号
	public int errorCode = 0;

	// 发送端或接收端IP+端口
	public String remoteAddress = "";

	// 发送端IP+端口
	public String senderAddress = "";

	// 接收端IP+端口
	public String receiverAddress = "";

	// 传输速度
	public float speed = 0.0f;

	// 任务创建时间
	public long createTime;

	/**
	 * Set by updateStatus when the status becomes 1 or 4.
	 */
	public long finishTime;

	// 完成百分比
	public float progress = 0.0f;

	// 任务ID
	public String taskId = "";

	// 文件类型分类
	public String category;

	// 程序版本
	public String version;

	// 文件路径
	public String filePath;

	// 文件名
	public String fileName;
	public String displayName;

	// 文件类型
	public int fileType;

	// 传输方向
	public int direction;

	// 源文件名
	public String sourceName;

	/**
	 * 开始传输的时间
	 */
	public long startTime;

	/**
	 * 结束传输的时间
	 */

	public long endTime;

	/**
	 * 是否被暂停
	 */
	public boolean paused = false;

	public String note;

	public String extra;

	private int status = 0;

	// 已传输字节
	public long transferredBytes = 0;

	// 总大小
	public long totalSize;

	// 保存路径
	public String savePath;

	// 临时路径
	public String tempPath = "";

	// 校验码
	public String checksum;

	// 错误次数
	public int retryCount = 0;

	// 是否取消
	public boolean cancelled = false;

	// 排序
	public Integer sortKey;

	// 图标
	public Integer iconRes;

	// 路径
	public String iconPath;

	public String mimeType;

	// 选中
	public boolean selected;

	// Set when the transfer finished while no list row showed it.
	public boolean finishedWhileHidden;

	// 根据传输方向更新状态
	public void start() {
		// direction 0 maps to status 1 and any other direction to 4, the same rule addTransferred
		// uses.
		updateStatus(direction == 0 ? 1 : 4);
	}

	/**
	 * Changes the status without posting an event; only updateStatus notifies listeners.
	 */
	public void setStatus(int stat) {
		status = stat;
		if (status == 2 || status == 3) {
			endTime = System.currentTimeMillis();
		}
	}

	public synchronized void addTransferred(long increment) {
		// 修改状态
		if (transferredBytes == 0) {
			// Only the first increment triggers the started status, while the count is still 0. An
			// increment of 0 leaves it at 0, so the next call checks again.
			updateStatus(direction == 0 ? 1 : 4);
		}
		transferredBytes += increment;
		Log.d("FileInfomation", "filesize:" + totalSize + " finished size :" + transferredBytes);
		// With totalSize 0, the first call already marks the task done.
		if (transferredBytes >= totalSize) {
			updateStatus(2);
		}
	}

	public String getDisplayName() {
		String s = category;
		String ss = filePath;
		String ee = displayName;
		// Takes the last path segment: "/sdcard/a/b.mp3" gives "b.mp3". A null filePath throws
		// here.
		ss = ss.substring(ss.lastIndexOf("/") + 1);
		// For these categories the path segment always wins. A folder keeps displayName as it is,
		// and other categories fall back to the segment only when displayName is empty or holds a
		// forbidden character.
		if (TextUtils.equals(s, "name_card") || TextUtils.equals(s, "sms")
				|| TextUtils.equals(s, "audio") || TextUtils.equals(s, "phonecall")) {
			ee = ss;
		} else if (!TextUtils.equals(s, "folder")) {
			if (isInvalidName(ee))
				ee = ss;
		}
		return ee;
	}

	public void updateStatus(int stat) {
		int old = status;
		setStatus(stat);
		// Repeating the same status posts nothing, so listeners see only real changes.
		if (status != old) {

			Log.d("FileInformation", "Post FileInformationEvent: status:" + status + " Path: " + savePath);
			EventBus.getDefault().post(new FileInformationEvent(this, true));
			if (status == 1 || status == 4) {
				finishTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public int compareTo(Object another) {
		// The cast throws ClassCastException for any other type, and ordering follows sortKey
		// alone.
		TransferFileInfo infomation = (TransferFileInfo) another;
		return compareSortKey(infomation);
	}

	public int getStatus() {
		return status;
	}
}
