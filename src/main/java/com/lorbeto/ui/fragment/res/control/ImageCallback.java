/*
 * Receives the image items and, for album loads, one entry per bucket; both are null after a
 * failed query.
 */
package com.lorbeto.ui.fragment.res.control;

import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.util.List;

public interface ImageCallback {
	/**
	 * 对图片的解析加载成业务数据后，由此回调
	 */
	void onImagesLoaded(List<NamedSource> obj_images, List<SourceDetail> folders);
}
