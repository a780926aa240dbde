/*
 * Item click handler that toggles an image's selection through the fragment's adapter, passing the
 * position and the ImageViewHolder taken from the row tag.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.ui.fragment.res.adapter.ImageViewHolder;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageCameraFragment fragment;

	ImageItemClickListener(ImageCameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// A null adapter or a null row view makes the click do nothing.
		if(fragment.adapter != null && view != null)
		{
			fragment.adapter.toggleSelection(i, (ImageViewHolder)view.getTag());
		}
	}
}
