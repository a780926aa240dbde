package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FloatingActionButton in a FloatingActionMenu.
 */
public class NewFloatingActionButton extends FloatingActionButton {

	public NewFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
