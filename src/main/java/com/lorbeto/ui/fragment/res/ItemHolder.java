/*
 * View references for one app grid cell, stored as its tag and reused on recycling.
 */
package com.lorbeto.ui.fragment.res;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder
{
	public RelativeLayout mRoot;
	public CardView mCard;
	public ImageView mThumb;
	public ImageView mCheckIcon;
	public TextView mName;
	public TextView mSize;
	public ImageView mFlag;
	/**
	 * Position of the entry last bound, used to look up its selection.
	 */
	public int mPosition;
	final NewAppFragment mOwner;

    ItemHolder(NewAppFragment appfragment)
    {
    	mOwner = appfragment;
    }
}
