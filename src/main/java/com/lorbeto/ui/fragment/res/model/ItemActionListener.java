/*
 * Callback for a click on a row's state icon, given the row's record and root view.
 */
package com.lorbeto.ui.fragment.res.model;

import android.view.View;

import com.lorbeto.core.progress.TransferFileInfo;

public abstract interface ItemActionListener {
  public abstract void onItemClick(TransferFileInfo info, View view);
}
