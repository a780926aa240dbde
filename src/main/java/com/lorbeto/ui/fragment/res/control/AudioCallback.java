/*
 * Receives the loaded audio list on the handler thread, or null after a failed query.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.FileSource;

import java.util.List;

public interface AudioCallback {
	/**
	 * 对音频的解析加载成业务数据后，由此回调
	 */
	void onAudioLoaded(List<FileSource> obj_audios);
}
