/*
 * Caches the views of one video row, its thumbnail and text fields plus a selection check box, for
 * reuse.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class VideoViewHolder {
	public ImageView thumb;
	public ImageView newBadge;
	public TextView nameText;
	public TextView sizeText;
	public TextView durationText;
	public CheckBox checkBox;
}
