package com.lorbeto.ui.fragment.res.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ImageGridAdapter section header. headerId is the section it was last bound to.
 */
public final class GridHeaderHolder {

	public TextView titleView;
	public TextView checkView;
	public LinearLayout container;
	public long headerId;

}
