/*
 * Callback that HideToolbarsHandler invokes after an uncancelled HideToolbarsRunnable delay.
 */
package com.lorbeto.ui.imageBrowser;

public interface ToolbarHideCallback {
	public void hideToolbars();
}
