/*
 * Delivers one load outcome to the audio callback on the handler thread. RESULT_0 falls through to
 * RESULT_SUCCESS and passes the list, which is empty for RESULT_0. RESULT_NULL passes null, and
 * RESULT_SAME calls nothing.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.FileSource;

import java.util.List;

class AudioResultTask implements Runnable {
	final AudioLoadTask task;

	final List<FileSource> items;
	final AudioLoadResult result;

	AudioResultTask(AudioLoadTask task, AudioLoadResult result, List<FileSource> items) {
		this.task = task;
		this.result = result;
		this.items = items;
	}

	public void run() {
		if (task.loader.callback != null)
			switch (result) {
				case RESULT_0:

				case RESULT_SUCCESS:
					task.loader.callback.onAudioLoaded(items);
					break;
				case RESULT_NULL:
					task.loader.callback.onAudioLoaded(null);
					break;
				case RESULT_SAME:

				default:
					break;
			}
	}
}
