/*
 * Event posted by the delete bar's buttons that records which button was tapped and, for select,
 * whether to select all.
 */
package com.lorbeto.views.bottombar;

public class SelectOrDeleteHistoryEvent {

	public static final int BUTTON_SELECT = 0;
	public static final int BUTTON_DELETE = 1;

	private int button;
	private boolean selectAll;

	public SelectOrDeleteHistoryEvent(int button, boolean selectAll) {
		this.button = button;
		this.selectAll = selectAll;
	}

	public int getButton() {
		return button;
	}

	public boolean isSelectAll() {
		return selectAll;
	}

}
