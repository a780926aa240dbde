/*
 * Runs one image query on the executor thread and posts the outcome to the handler. The source
 * "camera" loads only the camera folders and leaves the folder list empty. Any other value,
 * including null, loads the other albums and fills both lists.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.util.ArrayList;
import java.util.List;

class ImageLoadTask implements Runnable {
	final ImageScanner loader;
	final String source;

	ImageLoadTask(ImageScanner loader, String source) {
		this.loader = loader;
		this.source = source;
	}

	public void run() {
		if (loader.context != null) {
			List<NamedSource> obj_images = new ArrayList<NamedSource>();
			List<SourceDetail> detailList = new ArrayList<SourceDetail>();
			ImageLoadResult result;
			if ("camera".equals(source)) {
				result = loader.loadCameraImages(obj_images);
			} else {
				result = loader.loadImages(obj_images, detailList);
			}
			loader.handler.post(new ImageResultTask(this, result, obj_images, detailList));
		}
	}
}
