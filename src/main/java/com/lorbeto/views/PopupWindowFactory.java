/*
 * Builds a PopupWindow of the given size around contentView, with a transparent background, focus
 * and outside touches enabled. It shows the popup at once as a drop-down below the anchor, shifted
 * by _xOff and _yOff, and returns it so the caller can dismiss it later.
 */
package com.lorbeto.views;

import com.lorbeto.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowFactory {

	public static PopupWindow createPopupWindow(Context context, View contentView, View anchor, int w, int h, int _xOff, int _yOff) {
		PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setAnimationStyle(R.style.pop_animation);
		popupWindow.setWidth(w);
		popupWindow.setHeight(h);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setContentView(contentView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.showAsDropDown(anchor, _xOff, _yOff);
		return popupWindow;
	}
}
