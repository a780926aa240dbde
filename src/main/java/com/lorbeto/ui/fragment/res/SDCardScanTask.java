/*
 * Rebuilds the fragment's five category lists. It clears them, fills them from the media store or
 * by walking the folder, sorts each one, and sends message 1 to the fragment's handler.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Build;
import android.os.Message;

import com.lorbeto.core.log.Logger;

import java.io.File;

public class SDCardScanTask implements Runnable {
	private File folder;
	final SDCardCateFragment fragment;

	public SDCardScanTask(SDCardCateFragment sDCardCate, String path) {
		super();
		this.fragment = sDCardCate;
		folder = null;

		folder = new File(path);
	}

	@Override
	public void run() {
		// A hidden start folder stops the task before the lists are cleared.
		if (folder == null || folder.isHidden()) {
			return;
		}
		fragment.clearLists();
		Logger.log("sdcard_share",
				(new StringBuilder("start=")).append(System.currentTimeMillis())
						.toString());
		// API level 11 and above query the media store; older versions walk the folder, which is
		// passed only to scanDirectory.
		if (Build.VERSION.SDK_INT >= 11) {
			fragment.scanMediaStore();
		} else {
			fragment.scanDirectory(folder);
		}

		fragment.sortList(fragment.docList);
		fragment.sortList(fragment.ebookList);
		fragment.sortList(fragment.archiveList);
		fragment.sortList(fragment.apkList);
		fragment.sortList(fragment.largeList);
		Logger.log("sdcard_share",
				(new StringBuilder("end=")).append(System.currentTimeMillis())
						.toString());
		Logger.log(
				"sdcard_share",
				(new StringBuilder("---txt:"))
						.append(fragment.ebookList.size())
						.append("---rar:").append(fragment.archiveList.size())
						.append("---apk:").append(fragment.apkList.size())
						.append("---vdo:").toString());
		// The message is sent after sorting, so whatever handles code 1 sees the final sorted
		// lists.
		Message msg = new Message();
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
