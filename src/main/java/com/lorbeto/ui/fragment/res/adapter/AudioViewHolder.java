package com.lorbeto.ui.fragment.res.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one audio row's views so each is looked up once per inflated row.
 */
public class AudioViewHolder {
  public TextView titleView;
  public TextView subtitleView;
  public ImageView iconView;
  public CheckBox checkBox;
  public ImageView stateIcon;
  public TextView descView;
  public View rootView;
}
