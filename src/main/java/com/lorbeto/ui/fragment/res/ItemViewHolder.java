/*
 * Holds one gallery row's icon, title and subtitle views, along with the adapter that owns the
 * row.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	
	final ImageGalleryAdapter owner;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	
	
	ItemViewHolder(ImageGalleryAdapter image_gallery_adapter) {
		owner = image_gallery_adapter;
	}
}
