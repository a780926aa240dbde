/*
 * Caches one image grid cell's views plus its last bound position, which HeaderCheckListener
 * reads.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageViewHolder {

	public ImageView thumbnail;
	public ImageView checkMark;
	public ImageView recentMark;
	public RelativeLayout container;
	public int position;

}
