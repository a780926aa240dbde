/*
 * Caches the child views of one file row, so SDCardCateAdapter looks them up once at inflation and
 * reuses them through the row's tag. It also keeps a reference to the owning fragment.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	public CheckBox checkBox;
	public TextView dateText;
	public LinearLayout detailLayout;
	public TextView nameText;
	public TextView sizeText;
	public ImageView thumbnail;
	public ImageView typeIcon;
	public LinearLayout checkLayout;
	public FrameLayout iconFrame;
	final SDCardCateFragment fragment;

	ViewHolder(SDCardCateFragment sDCardCateFragment) {
		this.fragment = sDCardCateFragment;
	}

}
