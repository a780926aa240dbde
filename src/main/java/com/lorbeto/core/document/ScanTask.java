package com.lorbeto.core.document;

import com.lorbeto.core.log.Logger;

import java.io.File;

public class ScanTask implements Runnable {
	private File root = null;
	public ScanTask(String rootPath)
	{
		 root = new File(rootPath);
	}
	@Override
	public void run() {
		// scanned is cleared first and set only after scanTree returns, before sorting. An
		// exception is logged and leaves scanned false and the lists partly filled.
		try {
			DocumentUtil.scanned = false;
			if (root != null) {

				if (!root.isHidden()) {
					DocumentUtil.clearLists();
					Logger.debug("DocumentUtil", "start=" + System.currentTimeMillis());
					DocumentUtil.scanTree(root);
					DocumentUtil.scanned = true;
					DocumentUtil.sortByName(DocumentUtil.docList);
					DocumentUtil.sortByName(DocumentUtil.recentList);
					DocumentUtil.sortByName(DocumentUtil.archiveList);
					DocumentUtil.sortByName(DocumentUtil.apkList);
					DocumentUtil.sortByName(DocumentUtil.bigFileList);
					Logger.debug("DocumentUtil", "end=" + System.currentTimeMillis());
				}
			}
		} catch (Exception e) {
			DocumentUtil.scanned = false;
			Logger.debug("DocumentUtil", "scan failed: " + e);
		}
		
	}

}
