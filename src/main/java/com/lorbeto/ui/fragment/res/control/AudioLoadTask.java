/*
 * Runs one audio query on the executor thread into a fresh list, then posts the list and its
 * outcome to the loader's handler. It does nothing when the context is null.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.FileSource;

import java.util.ArrayList;
import java.util.List;

class AudioLoadTask implements Runnable {
	final AudioLoader loader;

	AudioLoadTask(AudioLoader audioLoader) {
		loader = audioLoader;
	}

	public void run() {
		if (loader.context != null) {
			List<FileSource> obj_audios = new ArrayList<FileSource>();
			AudioLoadResult result = loader.loadAudio(obj_audios);
			loader.handler.post(new AudioResultTask(this, result, obj_audios));
		}
	}
}
