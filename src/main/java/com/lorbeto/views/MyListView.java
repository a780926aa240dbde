/*
 * A ListView that remembers which pass ran last. onMeasure marks the measuring flag and onLayout
 * marks the layout flag, each clearing the other before calling the ListView implementation, so
 * code called back during that pass can ask which one it is in. Neither flag is reset when the
 * pass ends.
 */
package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
	private boolean isOnLayout = false;
	private boolean isOnMeasure = false;

	public MyListView(Context context, AttributeSet attrs) {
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
