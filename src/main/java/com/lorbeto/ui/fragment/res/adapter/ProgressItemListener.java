/*
 * Receives the transfer of a progress row whose action icon was clicked.
 */
package com.lorbeto.ui.fragment.res.adapter;

import com.lorbeto.core.progress.TransferFileInfo;

public interface ProgressItemListener {

	void onProgressItemClick(TransferFileInfo info);
}
