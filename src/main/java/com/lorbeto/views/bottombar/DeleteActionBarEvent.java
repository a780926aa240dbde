/*
 * Event that carries whether the delete bar should be shown or hidden.
 */
package com.lorbeto.views.bottombar;

public class DeleteActionBarEvent {

	private boolean show;

	public DeleteActionBarEvent(boolean show) {
		this.show = show;
	}

	public boolean isShow() {
		return show;
	}

}
