/*
 * View references for one sticky header row, stored as the view's tag and reused when the header
 * view is recycled.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HeaderHolder2 {
	long mHeaderId; 
	/**
	 * Group id the header click listener compares against.
	 */
	public long mGroupId; 
	public TextView mTitle; 
	public TextView mCount; 
	public TextView mMoreButton; 
	public ImageView mIcon; 
	public LinearLayout mContainer; 
	final NewAppFragment mOwner;

	HeaderHolder2(NewAppFragment appfragment) {
		mOwner = appfragment;
	}
}
