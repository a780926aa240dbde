/*
 * Background folder load for the all-files fragment. The folder is read via
 * fileBrowser.refreshToDir, and on completion the browser list and path bar are updated and path
 * changes are re-enabled.
 */
package com.lorbeto.ui.fragment.res;

import java.util.List;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.cache.BaseTask;
import com.lorbeto.ui.fragment.res.model.FolderSource;

class DirLoadTask extends BaseTask<Integer, Void, List<FolderSource>> {
	final SDCardAllPhoneFragment mFragment;
	final String mPath;

	DirLoadTask(SDCardAllPhoneFragment fragment, String dir) {
		mFragment = fragment;
		mPath = dir;
	}

	@Override
	protected List<FolderSource> doInBackground(Integer... params) {
		// May return null, in which case the current list is left as it is.
		return mFragment.fileBrowser.refreshToDir(mPath);
	}

	@Override
	protected void onPostExecute(List<FolderSource> result) {
		// The list is replaced in place and the adapter reset so the browser shows the new folder.
		if (result != null) {
			mFragment.fileBrowser.fileList.clear();
			mFragment.fileBrowser.fileList.addAll(result);
			mFragment.fileBrowser.setAdapter();
		}

		// The path bar, panel switch and canSetPath flag are updated even when loading returned
		// null.
		String name = mFragment.getDisplayPath(mPath);
		mFragment.pathGallery.setPath(name);
		Logger.log("sdcard_share", "setPath is " + name);
		mFragment.switchPanel(false);
		mFragment.canSetPath = true;
		this.setFinished(true);
	}
}
