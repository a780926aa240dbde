/*
 * Switches the history view to the "send" tab, passing the given TextView's current text, then
 * dismisses the fragment's popup window when one exists.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.TextView;

class SendClickListener implements View.OnClickListener {
	final HistoryFragment fragment;
	final TextView textView;

	SendClickListener(HistoryFragment fragment, TextView text) {
		this.fragment = fragment;
		this.textView = text;
	}

	@Override
	public void onClick(View view) {

		fragment.switchTab("send",
				textView.getText());
		if (fragment.popupWindow != null) {
			fragment.popupWindow.dismiss();
		}
	}
}
