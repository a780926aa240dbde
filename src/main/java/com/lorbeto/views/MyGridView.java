/*
 * Grid view that records whether it is currently measuring or laying out. Each override sets its
 * own flag and clears the other before calling the superclass, so code run inside that pass can
 * query which one is in progress. A flag stays set after its pass until the other pass begins.
 */
package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{
	private boolean isOnLayout = false;
	private boolean isOnMeasure = false;
	

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public boolean isOnLayout() {
		return isOnLayout;
	}


	public boolean isOnMeasure() {
		return isOnMeasure;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		setOnLayout(true);
		setOnMeasure(false);
		super.onLayout(changed, l, t, r, b);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		setOnLayout(false);
		setOnMeasure(true);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public void setOnLayout(boolean isOnLayout) {
		this.isOnLayout = isOnLayout;
	}


	public void setOnMeasure(boolean isOnMeasure) {
		this.isOnMeasure = isOnMeasure;
	}

}
