/*
 * Plain holder of the views making up one audio list row, with no behaviour of its own.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class AudioViewHolder {
  public TextView nameText;
  public TextView sizeText;
  public ImageView iconView;
  public CheckBox checkBox;
  public ImageView newBadge;
  public TextView durationText;
  public View highlight;
}
