/*
 * Forwards a click to the adapter's current galleryActionListener. The listener is read at click
 * time, so later setGalleryActionListener calls apply, and a null listener is ignored.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;

	GalleryClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.galleryActionListener!=null) {
			adapter.galleryActionListener.onActionClick(v);
		}
	}

}
