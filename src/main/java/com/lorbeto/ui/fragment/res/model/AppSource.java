/*
 * Describes an app to send; fillProgress fills the base transfer record, then overwrites version
 * and fileType with appId and appVersion.
 */
package com.lorbeto.ui.fragment.res.model;

import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.progress.TransferFileInfo;

public class AppSource extends TransferSource {
	public String appId = "-1";
	public int appVersion = 0;

	public String appName = "";
	public String signature = "";
	public int flags = 0;
	public long installTime = 0;

	public String outputName = "";

	@Override
	public TransferFileInfo fillProgress(PhoneInfo remote, TransferFileInfo progress) {
	    super.fillProgress(remote, progress);
        progress.version = appId;
        progress.fileType = appVersion;
        // This runs after super has set displayName, so a path "x/notes" with no displayName
        // becomes "notes.apk".
        progress.displayName = new StringBuilder().append(progress.displayName).append(".apk").toString();
        return progress;
	}
}
